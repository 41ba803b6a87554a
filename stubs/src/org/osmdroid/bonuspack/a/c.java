/*
 * Stand-in for the osmdroid bonus pack's marker item (obfuscated name c): a title, a position,
 * a marker drawable and a related object the info window reads back.
 */
package org.osmdroid.bonuspack.a;

import android.graphics.drawable.Drawable;

import org.osmdroid.util.GeoPoint;

public class c {

    private final String title;
    private final GeoPoint point;
    private Drawable marker;
    private Object related;

    public c(String title, GeoPoint point) {
        this.title = title;
        this.point = point;
    }

    /** Sets the marker drawable. */
    public void a(Drawable drawable) {
        marker = drawable;
    }

    /** Sets the related object. */
    public void a(Object object) {
        related = object;
    }

    /** The related object. */
    public Object b() {
        return related;
    }

    public String getTitle() {
        return title;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public Drawable getMarker() {
        return marker;
    }
}
