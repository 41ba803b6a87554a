/*
 * When run, moves the fragment's map to a fixed point. CheckinMapFragment posts it after assigning
 * mapController, and it reads that field at run time.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import org.osmdroid.util.GeoPoint;

/**
 * マップを表示して直後にセンターに移動させるためのRunnable
 *
 */
final class MapCenterRunnable implements Runnable {

    private CheckinMapFragment fragment;

    MapCenterRunnable(CheckinMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.mapController.b(new GeoPoint(38.2586, 137.685));
    }
}
