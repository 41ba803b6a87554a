/*
 * Stand-in for osmdroid's MapView (obfuscated member names as the app calls them). A plain map
 * view that keeps its centre, zoom and overlays, draws the overlays' markers on a Web Mercator
 * projection around the centre, lays out child views placed at a point (an open info window) and
 * hands a tap to the overlays, which open an item's info window. It loads and draws no tiles.
 */
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.bonuspack.a.e;
import org.osmdroid.util.GeoPoint;

public class MapView extends FrameLayout {

    private final List<e> overlays = new ArrayList<e>();
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom;
    private int minZoom = 0;
    private int maxZoom = 18;
    private float downX;
    private float downY;

    private final org.osmdroid.api.b controller = new org.osmdroid.api.b() {
        @Override
        public void a(int level) {
            zoom = Math.max(minZoom, Math.min(maxZoom, level));
            requestLayout();
            invalidate();
        }

        @Override
        public void b(GeoPoint point) {
            center = point;
            requestLayout();
            invalidate();
        }
    };

    /** Places a child with its bottom centre x, y pixels off a point of the map. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        final GeoPoint point;
        final int x;
        final int y;

        public LayoutParams(GeoPoint point, int x, int y) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.point = point;
            this.x = x;
            this.y = y;
        }
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The controller. */
    public org.osmdroid.api.b a() {
        return controller;
    }

    /** The overlays, drawn and tapped in order. */
    public List<e> b() {
        return overlays;
    }

    /** Built-in zoom controls on or off: the stand-in shows none. */
    public void c(boolean on) {
    }

    /** Multi-touch controls on or off: the stand-in has none. */
    public void d(boolean on) {
    }

    /** The tile source: the stand-in draws no tiles. */
    public void a(org.osmdroid.tileprovider.tilesource.e source) {
    }

    /** Lowest zoom level. */
    public void a(Integer level) {
        minZoom = level;
    }

    /** Highest zoom level. */
    public void b(Integer level) {
        maxZoom = level;
    }

    /** Redraws the map. */
    public void n() {
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /** Screen position of a point: Web Mercator at the current zoom, the centre in the middle. */
    public Point toPixels(GeoPoint point, Point out) {
        double size = 256.0 * Math.pow(2, zoom);
        out.x = (int) Math.round((mercatorX(point) - mercatorX(center)) * size) + getWidth() / 2;
        out.y = (int) Math.round((mercatorY(point) - mercatorY(center)) * size) + getHeight() / 2;
        return out;
    }

    private static double mercatorX(GeoPoint p) {
        return (p.getLongitude() + 180) / 360;
    }

    private static double mercatorY(GeoPoint p) {
        double lat = Math.toRadians(p.getLatitude());
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                Point p = toPixels(params.point, new Point());
                int l = p.x + params.x - child.getMeasuredWidth() / 2;
                int b = p.y + params.y;
                child.layout(l, b - child.getMeasuredHeight(), l + child.getMeasuredWidth(), b);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (e overlay : overlays) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(event.getX(), event.getY(), this)) {
                            return true;
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
