/*
 * Stand-in for osmdroid's GeoPoint (the map library is not served under the names the app
 * uses): a latitude and longitude in degrees.
 */
package org.osmdroid.util;

import android.location.Location;

public class GeoPoint {

    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
