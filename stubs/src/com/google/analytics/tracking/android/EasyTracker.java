/*
 * Stand-in for Google Analytics v3 (an analytics service, not rebuilt): a(context) hands out the
 * app's one tracker, K, which records and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public final class EasyTracker {

    private static K tracker;

    private EasyTracker() {
    }

    public static synchronized K a(Context context) {
        if (tracker == null) tracker = new K();
        return tracker;
    }
}
