/*
 * Stand-in for Google Analytics v3's hit builder (obfuscated name C; an analytics service, not
 * rebuilt): b() builds a screen view, a(category, action, label, value) an event, a() the hit.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class C {

    private final Map<String, String> hit = new HashMap<String, String>();

    private C(String type) {
        hit.put("&t", type);
    }

    public static C b() {
        return new C("appview");
    }

    public static C a(String category, String action, String label, Long value) {
        C builder = new C("event");
        builder.hit.put("&ec", category);
        builder.hit.put("&ea", action);
        builder.hit.put("&el", label);
        builder.hit.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
