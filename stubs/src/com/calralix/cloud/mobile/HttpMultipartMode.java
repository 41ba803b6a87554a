/*
 * Stand-in for the mobile-backend SDK's multipart mode (not in the tree).
 */
package com.calralix.cloud.mobile;

enum HttpMultipartMode {
    STRICT, BROWSER_COMPATIBLE
}
