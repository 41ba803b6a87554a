/*
 * Stand-in for the mobile-backend SDK's URL encoder (not in the tree): percent-encoding for
 * signatures (space as %20, "~" kept).
 */
package com.calralix.cloud.mobile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class UrlEncoder {

    private UrlEncoder() {
    }

    static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
