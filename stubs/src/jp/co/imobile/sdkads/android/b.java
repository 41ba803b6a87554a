/*
 * Stand-in for the i-mobile ad SDK (an ad service, not rebuilt), under the obfuscated name the
 * app calls: registers a spot and shows nothing, as when no ad is available.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;

public final class b {

    private b() {
    }

    /** Registers a spot (publisher id, media id, spot id). */
    public static void a(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    /** Starts loading the spot. */
    public static void a(String spotId) {
    }

    /** Shows the spot: there is no ad, so nothing shows. */
    public static void b(Activity activity, String spotId) {
    }

    /** Stops all spots. */
    public static void b() {
    }
}
