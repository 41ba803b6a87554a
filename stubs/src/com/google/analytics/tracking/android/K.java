/*
 * Stand-in for Google Analytics v3's tracker (obfuscated name K; an analytics service, not
 * rebuilt): a(key, value) sets a field for later hits, a(hit) records the hit with those fields.
 * Nothing is sent.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class K {

    private final Map<String, String> fields = new HashMap<String, String>();
    /** Every hit recorded, with the fields set when it was made. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    K() {
    }

    public void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(Map<String, String> hit) {
        Map<String, String> recorded = new HashMap<String, String>(fields);
        recorded.putAll(hit);
        hits.add(recorded);
    }
}
