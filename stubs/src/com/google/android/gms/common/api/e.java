/*
 * Stand-in for Google Play services' API client builder (obfuscated name e): takes the API and
 * the listeners, a() builds the client.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public final class e {

    private f callbacks;

    public e(Context context) {
    }

    public e a(com.google.android.gms.location.d api) {
        return this;
    }

    public e a(f callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public e a(com.google.android.gms.common.c listener) {
        return this;
    }

    public d a() {
        return new d(callbacks);
    }
}
