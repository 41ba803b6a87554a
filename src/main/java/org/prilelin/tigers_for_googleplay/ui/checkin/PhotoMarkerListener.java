/*
 * Listener for the item overlay that TrainSearchCallback builds, sending item events to
 * TrainMapFragment.loadPointUrl. A photo item's stored Coordinate becomes the point to load, while
 * the current-location item, which stores null, reloads lastPoint instead.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import org.osmdroid.bonuspack.a.a_2;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.prilelin.tigers_for_googleplay.model.Coordinate;

/**
 * 写真マーカーのリスナー
 */
final class PhotoMarkerListener extends a_2 {
    private TrainMapFragment fragment;
    public PhotoMarkerListener(final TrainMapFragment fragment, final MapView mapView) {
        super(mapView);
        this.fragment = fragment;
    }
    @Override
    public final void a(final Object o) {
        super.a(o);
        final Coordinate location = (Coordinate)((org.osmdroid.bonuspack.a.c)o).b();
        fragment.loadPointUrl(new GeoPoint(location.getLatitude(), location.getLongitude()));
    }
    @Override
    public final void a(final Object o, final GeoPoint point, final int x, final int y) {
        // Items whose b() is null take the lastPoint branch and then call b(); all other items use
        // the superclass handling, with point, x and y passed through.
        if (((org.osmdroid.bonuspack.a.c)o).b() == null) {
            fragment.loadPointUrl(fragment.lastPoint);
            b();
        } else {
            super.a(o, point, x, y);
        }
    }
}
