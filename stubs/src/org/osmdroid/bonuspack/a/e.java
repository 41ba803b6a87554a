/*
 * Stand-in for the osmdroid bonus pack's itemized overlay with an info window (obfuscated name
 * e): draws its items' markers, each with its bottom centre on the item's position, and opens
 * the info window on the item whose marker is tapped.
 */
package org.osmdroid.bonuspack.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.views.MapView;

public class e {

    private final List<c> items;
    private final a_2 infoWindow;

    public e(Context context, List<c> items, a_2 infoWindow) {
        this.items = items;
        this.infoWindow = infoWindow;
    }

    private Rect bounds(c item, MapView mapView) {
        Drawable marker = item.getMarker();
        if (marker == null) {
            return null;
        }
        Point p = mapView.toPixels(item.getPoint(), new Point());
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        return new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
    }

    public void draw(Canvas canvas, MapView mapView) {
        for (c item : items) {
            Rect r = bounds(item, mapView);
            if (r != null) {
                item.getMarker().setBounds(r);
                item.getMarker().draw(canvas);
            }
        }
    }

    /** Opens the info window on the topmost item under (x, y); false when none is there. */
    public boolean onTap(float x, float y, MapView mapView) {
        for (int i = items.size() - 1; i >= 0; i--) {
            c item = items.get(i);
            Rect r = bounds(item, mapView);
            if (r != null && r.contains((int) x, (int) y)) {
                infoWindow.a(item, item.getPoint(), 0, -r.height());
                return true;
            }
        }
        return false;
    }
}
