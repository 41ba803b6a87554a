/*
 * Stand-in for Google Play services' connection result of a failed client connection
 * (obfuscated name a_2). The stand-in client never fails, so none is made.
 */
package com.google.android.gms.common;

public final class a_2 {

    private a_2() {
    }
}
