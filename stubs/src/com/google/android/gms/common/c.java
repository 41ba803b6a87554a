/*
 * Stand-in for Google Play services' connection-failed listener (obfuscated name c).
 */
package com.google.android.gms.common;

public interface c {

    void a(a_2 result);
}
