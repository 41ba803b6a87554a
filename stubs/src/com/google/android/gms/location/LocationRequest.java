/*
 * Stand-in for Google Play services' LocationRequest: a() creates one, b() (its priority) returns
 * it as it is. Nothing reads it: the app takes its fixes from LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private LocationRequest() {
    }

    public static LocationRequest a() {
        return new LocationRequest();
    }

    public LocationRequest b() {
        return this;
    }
}
