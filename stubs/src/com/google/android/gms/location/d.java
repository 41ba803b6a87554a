/*
 * Stand-in for Google Play services' location services (obfuscated name d): a is the location
 * API handed to the client builder.
 */
package com.google.android.gms.location;

public final class d {

    public static final d a = new d();

    private d() {
    }
}
