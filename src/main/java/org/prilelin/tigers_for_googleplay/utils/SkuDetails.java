/*
 * Parses one SKU details JSON string, keeping its product id and the raw text, which toString
 * prints.
 */
package org.prilelin.tigers_for_googleplay.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SKU details object: price, type, title, description, etc.
 */
public final class SkuDetails {
    String productId;
    private String json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(this.json);
        // optString yields an empty string when productId is absent; text that is not a JSON
        // object makes the constructor throw JSONException.
        this.productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        o.optString("title");
        o.optString("description");
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + this.json;
    }
}
