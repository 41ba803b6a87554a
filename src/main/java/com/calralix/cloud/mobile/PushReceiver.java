/*
 * Handles incoming push intents by finding stored notification settings and passing the intent's
 * payload to a NotificationPushTask. handlePush can first drop a push whose Push-ID matches the
 * last one seen, a check turned on by the flag that setCancelCanonicalId stores. It then reads
 * settings from a per-channel file when the intent names a channel, or from a default file
 * otherwise, and stops if none is found. saveDefaultCallback builds the app's icon, label and
 * activity with buildAppInfo and writes them to a file. Instances are push records for the "push"
 * endpoint, created with immediate delivery on.
 */
package com.calralix.cloud.mobile;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@ApiType(value = "push")
public class PushReceiver extends NCMBObject
{
    public PushReceiver()
    {
        super.put("immediateDeliveryFlag", true);
    }

    @Override
    final java.lang.String endpoint()
    {
        return CommonConstant.API_BASE_URL + "push";
    }

    /**
     * Returns null only when the app's own package cannot be resolved; otherwise returns the icon
     * id, the app label (null when there is none), and the activity's class and package.
     */
    private static JSONObject buildAppInfo(Context context, Class notificationActivityClass, int notificationIcon)
    {
        JSONObject result = null;
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        String appName;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException exception) {
            ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "missing package " + packageName, exception);
            return result;
        }

        CharSequence appLabel = ai.loadLabel(pm);
        if (appLabel != null) {
            appName = appLabel.toString();
        } else {
            appName = null;
        }

        // This ComponentName constructor takes its package from the context, so activityPackage is
        // the app's package rather than one derived from the class.
        ComponentName resultComponent = new ComponentName(context, notificationActivityClass);
        String className = resultComponent.getClassName();
        String activityPackage = resultComponent.getPackageName();
        try {
            result = new JSONObject();
            result.put("icon", notificationIcon);
            result.put("appName", appName);
            result.put("activityClass", className);
            result.put("activityPackage", activityPackage);
        } catch (JSONException e) {
            // Only the message is kept when the JSONException is rethrown unchecked.
            throw new RuntimeException(e.getMessage());
        }
        return result;
    }

    public static void setCancelCanonicalId(Context context) {
        // Enables the duplicate Push-ID check in handlePush
        SharedPreferences prefs = context.getSharedPreferences("cancelCanonicalIdPrefKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("cancelCanonicalIdKey", true);
        // commit writes synchronously, so the flag is already stored when handlePush next reads
        // it.
        editor.commit();
    }

    static void handlePush(Context context, Intent intent){
        if(intent == null){
            ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "The NCMB push service cannot start because intent is null");
        }else{

            // The flag defaults to false, so the duplicate check stays off until
            // setCancelCanonicalId has run.
            SharedPreferences prefsOfCancelCanonicalId = context.getSharedPreferences("cancelCanonicalIdPrefKey", Context.MODE_PRIVATE);
            boolean cancelCanonicalId = prefsOfCancelCanonicalId.getBoolean("cancelCanonicalIdKey", false);

            if(cancelCanonicalId){
                SharedPreferences prefsOfBeforePushId = context.getSharedPreferences("beforePushIdPrefKey", Context.MODE_PRIVATE);
                String beforePushId = prefsOfBeforePushId.getString("beforePushIdKey", null);
                String currentPushId = intent.getStringExtra("com.calralix.PushId");
                // Example: if the stored ID is "abc" and the intent carries "abc", the push is
                // dropped; on the first push nothing is stored yet, and an intent with no Push-ID
                // never equals a stored one.
                if(null != beforePushId && beforePushId.equals(currentPushId)){
                    ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "The NCMB push service cannot start because Push-ID is same");
                    return;
                }
                // The current ID is saved before the settings are looked up, so it counts as seen
                // even if a later step returns early.
                SharedPreferences.Editor editor = prefsOfBeforePushId.edit();
                editor.putString("beforePushIdKey", intent.getStringExtra("com.calralix.PushId"));
                editor.commit();
            }

            // Notification push task
            NotificationPushTask pushTask = new NotificationPushTask();
            String channelName = intent.getStringExtra("com.calralix.Channel");
            pushTask.setChannel(channelName);

            JSONObject appInfo = null;
            if(channelName != null) {
                // Check if channels directory exists
                File dir = context.getDir("NCMB", Context.MODE_PRIVATE);
                File channelDir = new File(dir, "channels");
                if (channelDir.exists()) {
                    File channelFile = new File(channelDir, channelName);
                    // The channel name comes from the intent, so a name such as
                    // "../defaultPushCallback" would point outside the channels directory; only
                    // files that resolve under it are read.
                    if (isInsideDirectory(channelDir, channelFile) && channelFile.exists()) {
                        appInfo = NCMBObject.readFromFile(channelFile);
                    }
                }
            }else {
                File defaultCallbackFile = new File(context.getDir("NCMB", Context.MODE_PRIVATE), "defaultPushCallback");
                if (defaultCallbackFile.exists()) {
                    appInfo = NCMBObject.readFromFile(defaultCallbackFile);
                }
            }
            // A missing directory, a missing file or a null result from readFromFile all end here
            // without a notification.
            if(appInfo == null){
                ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "error: channel file is not exist or default setting is not completed");
                return;
            }

            pushTask.setAppInfo(appInfo);

            pushTask.setContext(context);
            String message = intent.getStringExtra("message");
            String title = intent.getStringExtra("title");
            String action = intent.getStringExtra("action");
            String data = intent.getStringExtra("com.calralix.Data");
            String pushId = intent.getStringExtra("com.calralix.PushId");
            String dialog = intent.getStringExtra("com.calralix.Dialog");
            String richUrl = intent.getStringExtra("com.calralix.RichUrl");

            // Extras absent from the intent are null, and org.json's put with a null value stores
            // no mapping, so those keys are left out of pushData.
            JSONObject pushData = new JSONObject();
            try {
                pushData.put("message", message);
                pushData.put("title", title);
                pushData.put("action", action);
                pushData.put("com.calralix.Data", data);
                pushData.put("com.calralix.PushId", pushId);
                pushData.put("com.calralix.Dialog", dialog);
                pushData.put("com.calralix.RichUrl", richUrl);
            } catch (JSONException exception) {
                // Fields added before a failing put stay, and the task still runs with them.
                ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "missing push Data", exception);
                /* continuing anyway */
            }
            pushTask.setPushData(pushData);
            try {
                // execute notification task
                pushTask.run();
            } catch (Exception exception) {
                // Any exception from run is logged here, so a failed notification never reaches
                // the caller.
                ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "Error could not sent Notification", exception);
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing; the trailing separator
     * keeps a sibling such as "channelsX/a" from matching the prefix "channels", and the directory
     * itself does not count as inside it. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static void saveDefaultCallback(Context context, Class notificationActivityClass){
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException exception) {
            ApiUtil.logError("com.calralix.cloud.mb.NCMBPush", "missing package " + packageName, exception);
            return;
        }
        // The notification icon is the app's own icon from its ApplicationInfo.
        int notificationIcon = ai.icon;
        // This file is written under ApiUtil.getCacheDir(), while handlePush looks for its default
        // file under the context's "NCMB" directory.
        File defaultCallbackFile = new File(ApiUtil.getCacheDir(), "defaultPushCallback");
        NCMBObject.writeToFile(defaultCallbackFile, buildAppInfo(context, notificationActivityClass, notificationIcon));
    }

    public static void checkDialogExtra(Intent intent){
        if(intent == null){
            // A null intent is only logged at debug level.
            ApiUtil.logDebug("com.calralix.cloud.mb.NCMBPush", "intent is null");
        }else{
            String dialog = intent.getStringExtra("com.calralix.Dialog");
            if(dialog != null){
                NotificationPushTask.dialogFlag.equals(dialog);
            }
        }
    }
}
