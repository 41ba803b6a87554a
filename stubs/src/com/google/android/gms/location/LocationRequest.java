/*
 * Stand-in for Google Play services' LocationRequest: a() creates one, b() sets its priority.
 * Nothing reads it: the app takes its fixes from LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private boolean highAccuracy;

    private LocationRequest() {
    }

    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest b() {
        highAccuracy = true;
        return this;
    }
}
