/*
 * Stand-in for the osmdroid bonus pack's info window (obfuscated name a_2): its constructor
 * inflates the bubble layout into the view a; open shows the item's title in the bubble, calls
 * the open hook and shows the bubble on the map above the item's point, close removes it and
 * calls the close hook.
 */
package org.osmdroid.bonuspack.a;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.prilelin.tigers_for_googleplay.R;

public class a_2 {

    /** The bubble view. */
    protected View a;
    private final MapView mapView;
    private boolean opened;

    public a_2(MapView mapView) {
        this.mapView = mapView;
        a = LayoutInflater.from(mapView.getContext()).inflate(R.layout.bonuspack_bubble, mapView, false);
    }

    /** Opens the bubble on item, its bottom centre x, y pixels off the point's place on the map. */
    public void a(Object item, GeoPoint point, int x, int y) {
        b();
        ((TextView) a.findViewById(R.id.bubble_title)).setText(((c) item).getTitle());
        a(item);
        mapView.addView(a, new MapView.LayoutParams(point, x, y));
        opened = true;
    }

    /** Closes the bubble if open. */
    public void b() {
        if (opened) {
            opened = false;
            mapView.removeView(a);
            a();
        }
    }

    /** Called when the bubble opens on item. */
    public void a(Object item) {
    }

    /** Called when the bubble closes. */
    public void a() {
    }
}
