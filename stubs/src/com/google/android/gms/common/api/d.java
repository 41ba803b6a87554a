/*
 * Stand-in for Google Play services' API client (obfuscated name d): a() connects at once and
 * reports it to the callbacks, b() disconnects, c() tells whether it is connected. It serves no
 * location: the app takes its fixes from LocationManager.
 */
package com.google.android.gms.common.api;

public final class d {

    private final f callbacks;
    private boolean connected;

    d(f callbacks) {
        this.callbacks = callbacks;
    }

    public void a() {
        connected = true;
        if (callbacks != null) {
            callbacks.a(null);
        }
    }

    public void b() {
        connected = false;
    }

    public boolean c() {
        return connected;
    }
}
