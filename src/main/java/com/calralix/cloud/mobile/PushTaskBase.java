/*
 * Base for push-handling Runnables. Callers inject the context, channel, application info and push
 * payload through these setters before run, and subclasses read the protected fields. Nothing is
 * validated, so any field left unset stays null.
 */
package com.calralix.cloud.mobile;

import android.content.Context;

import org.json.JSONObject;

public abstract class PushTaskBase implements Runnable {

    protected Context context;
    protected JSONObject appInfo;
    protected JSONObject pushData;
    protected String channel;

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setAppInfo(JSONObject applicationInfo) {
        this.appInfo = applicationInfo;
    }

    public final void setPushData(JSONObject pushData) {
        this.pushData = pushData;
    }
}
