/*
 * Stand-in for the mobile-backend SDK's logged-in user store (not in the tree): the app logs no
 * user in, so no session is kept.
 */
package com.calralix.cloud.mobile;

final class CurrentUser {

    private static String sessionToken = null;

    private CurrentUser() {
    }

    static String getSessionToken() {
        return sessionToken;
    }

    static void clearLocalData() {
        sessionToken = null;
    }
}
