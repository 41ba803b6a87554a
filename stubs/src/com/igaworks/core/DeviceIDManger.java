/*
 * Stand-in for IGAWorks' DeviceIDManger (an ad service, not rebuilt): there are no Google Play
 * services here, so the advertising ID lookup answers null at once and the caller falls back to
 * the stored ID.
 */
package com.igaworks.core;

import android.content.Context;

public class DeviceIDManger {

	private static DeviceIDManger instance;

	public static synchronized DeviceIDManger getInstance(Context context) {
		if (instance == null) instance = new DeviceIDManger();
		return instance;
	}

	public void getAndroidADID(Context context, AdvertisingIdClient.ADIDCallbackListener listener) {
		listener.onResult(null);
	}
}
