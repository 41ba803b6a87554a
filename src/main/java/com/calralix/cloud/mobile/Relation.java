/*
 * Marks a key of an NCMBObject as a relation to objects of one class; toJson emits only the type
 * tag and the class name. attach binds the relation to a single owner and key.
 */
package com.calralix.cloud.mobile;

import org.json.JSONException;
import org.json.JSONObject;

public final class Relation 
{
    private java.lang.String className = null;

    private NCMBObject owner = null;

    private java.lang.String key = null;

    Relation(java.lang.String className)
    {
        this.className = className;
    }

    final JSONObject toJson()
        throws JSONException
    {
        final JSONObject object = new JSONObject();
        object.put("__type", "Relation");
        object.put("className", this.className);
        return object;
    }

    /**
     * The first call fills owner and key; later calls must pass the same owner instance and an
     * equal key, or an IllegalStateException is thrown, e.g. attach(a, "k") then attach(b, "k")
     * fails.
     */
    final void attach(final NCMBObject anOwner, final java.lang.String aKey)
    {
        if (this.owner == null)
        {
            this.owner = anOwner;
        }

        if (this.key == null)
        {
            this.key = aKey;
        }

        if (this.owner != anOwner)
        {
            throw new IllegalStateException("Internal error. One NCMBRelation retrieved from two different NCMBObjects.");
        }

        if (this.key.equals(aKey) == false)
        {
            throw new IllegalStateException("Internal error. One NCMBRelation retrieved from two different keys.");
        }
    }

    @Override
    public final java.lang.String toString()
    {
        return ApiUtil.describe(this, false).toString();
    }
}
