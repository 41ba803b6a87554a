/*
 * Stand-in for IGAWorks' IgawCommon (an ad-tracking service, not rebuilt): session calls that
 * report nothing.
 */
package com.igaworks;

import android.app.Activity;

public final class IgawCommon {

    private IgawCommon() {
    }

    public static void startApplication(Activity activity) {
    }

    public static void startSession(Activity activity) {
    }

    public static void endSession() {
    }
}
