/*
 * Handles one received push. If the payload names an action, it is broadcast within the app's own
 * package. A status bar notification is then posted whose tap opens the activity named in appInfo,
 * with the push fields as extras. The inputs come from the PushTaskBase setters, so context and
 * appInfo must be set before run. When the Dialog value equals dialogFlag, both the broadcast and
 * the notification carry the dialog extras instead of the plain ones.
 */
package com.calralix.cloud.mobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public final class NotificationPushTask extends PushTaskBase {

    /**
     * A "com.calralix.Dialog" value equal to this selects the dialog extras.
     */
    static String dialogFlag = "1";

    private static int runCount = 0;

    private Bundle buildNotificationExtras() {
        Bundle extras = new Bundle();
        extras.putString("com.calralix.Data", pushData.optString("com.calralix.Data"));
        extras.putString("com.calralix.Channel", channel);
        extras.putString("com.calralix.PushId", pushData.optString("com.calralix.PushId"));
        extras.putString("com.calralix.Title", pushData.optString("title"));
        extras.putString("com.calralix.Message", pushData.optString("message"));
        extras.putString("com.calralix.RichUrl", pushData.optString("com.calralix.RichUrl"));
        return extras;
    }

    /**
     * Same fields as the notification extras, plus the Dialog value and STARTACTIVITY, which holds
     * the activityClass from appInfo.
     */
    private Bundle buildDialogExtras() {
        Bundle extras = new Bundle();
        extras.putString("com.calralix.Data", pushData.optString("com.calralix.Data"));
        extras.putString("com.calralix.Channel", channel);
        extras.putString("com.calralix.PushId", pushData.optString("com.calralix.PushId"));
        extras.putString("com.calralix.Title", pushData.optString("title"));
        extras.putString("com.calralix.Message", pushData.optString("message"));
        extras.putString("com.calralix.Dialog", pushData.optString("com.calralix.Dialog"));
        extras.putString("com.calralix.RichUrl", pushData.optString("com.calralix.RichUrl"));
        extras.putString("STARTACTIVITY", new String(appInfo.optString("activityClass")));
        return extras;
    }

    public final void run() {
        NotificationPushTask.runCount++;
        // A missing payload becomes an empty object, so every opt lookup below falls back to its
        // default.
        if (pushData == null) {
            pushData = new JSONObject();
        }
        // ダイアログ表示の指定があるか
        boolean isDialog = NotificationPushTask.dialogFlag.equals(pushData
                .optString("com.calralix.Dialog"));
        if (pushData.has("action")) {
            Intent intent = new Intent();
            if (isDialog) {
                intent.putExtras(buildDialogExtras());

            } else {
                intent.putExtras(buildNotificationExtras());
            }
            intent.setAction(pushData.optString("action"));
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            // When an action was broadcast, a notification is posted only if the payload also has
            // a message or a title.
            if (!(pushData.has("message") || pushData.has("title"))) {
                return;
            }
        }
        // Without a message the text is "Notification received."; without a title, appInfo's
        // appName is used.
        String message = pushData.optString("message", "Notification received.");
        String strTitle = pushData.optString("title", appInfo.optString("appName"));
        long when = System.currentTimeMillis();
        Intent targetIntent = new Intent();
        if (isDialog) {
            targetIntent.setComponent(new ComponentName(appInfo.optString("activityPackage"),
                    appInfo.optString("activityClass")));
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targetIntent.putExtras(buildDialogExtras());

        } else {
            targetIntent.setComponent(new ComponentName(appInfo.optString("activityPackage"),
                    appInfo.optString("activityClass")));
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            targetIntent.putExtras(buildNotificationExtras());
        }

        // The current time, truncated to an int, serves as both the PendingIntent request code and
        // the notification id. Pushes arriving in different milliseconds therefore get separate
        // notifications rather than replacing one another.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) when,
                targetIntent, 0);
        // An icon of 0 in appInfo, including a missing one, falls back to the platform info icon.
        int iconId = (appInfo.optInt("icon") == 0) ? android.R.drawable.ic_menu_info_details
                : appInfo.optInt("icon");
        Notification notification = new Notification(iconId, message, when);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, strTitle, message, contentIntent);
        // デフォルトの音とバイブレーションをならす
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // On a SecurityException the notification is retried once with sound and lights; a second
        // failure propagates out of run.
        try {
            nm.notify((int) when, notification);
        } catch (SecurityException e) {
            // バイブレーション権限がない場合
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
            nm.notify((int) when, notification);
        }
    }
}
