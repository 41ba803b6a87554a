/*
 * Stand-in for the mobile-backend SDK's user class (not in the tree): the session token of the
 * current user, if any.
 */
package com.calralix.cloud.mobile;

@NCMBClassName(value = "user")
public class NCMBUser extends NCMBObject {

    static String getSessionToken() {
        return CurrentUser.getSessionToken();
    }
}
