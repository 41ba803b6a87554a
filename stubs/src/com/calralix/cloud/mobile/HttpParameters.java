/*
 * Stand-in for the mobile-backend SDK's OAuth request parameters (not in the tree): parameters by
 * name, in name order.
 */
package com.calralix.cloud.mobile;

import java.util.Set;
import java.util.TreeMap;

final class HttpParameters {

    private final TreeMap<String, String> parameters = new TreeMap<String, String>();

    Set<String> keySet() {
        return parameters.keySet();
    }

    String getAsQueryString(String key) {
        return UrlEncoder.encode(key) + "=" + UrlEncoder.encode(parameters.get(key));
    }
}
