/*
 * Fetches a device token on a background thread. It lazily creates the installation's messaging
 * client and passes the sender ID from the first parameter. It stores the returned value under
 * deviceToken and reports through the static callback on NCMBInstallation: null on success, or the
 * IOException wrapped in NCMBException.
 */
package com.calralix.cloud.mobile;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Device Token の登録処理
 *
 */
final class DeviceTokenTask extends AsyncTask<String, Void, Void> {

	private NCMBInstallation installation;
	
	DeviceTokenTask(NCMBInstallation installation) {
		this.installation = installation;
	}
	
	@Override
	protected Void doInBackground(String... params) {
		Context context = ApiUtil.applicationContext;
		
		try {
            // The client is stored on the installation, so later tasks for the same installation
            // reuse it.
            if (installation.gcmClient == null) {
        		installation.gcmClient = GoogleCloudMessaging.getInstance(context);
            }
            
			String senderId = params[0];
            String regid = installation.gcmClient.a(senderId);

            // デバイストークンを設定
            installation.put("deviceToken", regid);

			//コールバック処理実行
			NCMBInstallation.callback.onComplete(null);
        } catch (IOException e) {
            //コールバック処理実行
			NCMBInstallation.callback.onComplete(new NCMBException(e));
        }

		return null;
	}
}
