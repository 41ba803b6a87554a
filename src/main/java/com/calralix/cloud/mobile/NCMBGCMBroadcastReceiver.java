/*
 * Receives broadcasts from Google Cloud Messaging. Messages whose type is "gcm" go to
 * PushReceiver.handlePush, and every other type is only logged as a warning with the intent's
 * extras.
 */
package com.calralix.cloud.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * GCMからのブロードキャストを受けるレシーバーです。
 * 
 */
public class NCMBGCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
    	String messageType = gcm.getMessageType(intent);
    	
    	if ("gcm".equals(messageType)) {
    		PushReceiver.handlePush(context, intent);
    	} else {
    		ApiUtil.logWarn(TAG, "warn: " + intent.getExtras().toString()); 
    	}
    }

    private static final String TAG = "com.calralix.cloud.mb.NCMBGCMBroadcastReceiver";
}
