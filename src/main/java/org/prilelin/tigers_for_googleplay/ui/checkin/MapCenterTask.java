/*
 * Runnable that passes one fixed GeoPoint to the map fragment's mapController.b; TrainMapFragment
 * posts it from onCreateView.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import org.osmdroid.util.GeoPoint;

/**
 * マップの中心を移動
 */
final class MapCenterTask implements Runnable {
    private TrainMapFragment fragment;
    MapCenterTask(final TrainMapFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        fragment.mapController.b(new GeoPoint(38.25860, 137.68500));
    }
}
