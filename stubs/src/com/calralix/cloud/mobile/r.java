/*
 * Stand-in for the mobile-backend SDK's entry class (obfuscated name r, not in the tree): a() is
 * its initialize, which keeps the context and the keys every call uses.
 */
package com.calralix.cloud.mobile;

import android.content.Context;

public final class r {

    private r() {
    }

    public static void a(Context context, String applicationKey, String clientKey) {
        ApiUtil.applicationContext = context;
        ApiUtil.applicationKey = applicationKey;
        ApiUtil.clientKey = clientKey;
    }
}
