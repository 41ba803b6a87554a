/*
 * Stand-in for IGAWorks' AdvertisingIdClient (an ad service, not rebuilt): the advertising ID
 * result and the listener that DeviceIDManger answers.
 */
package com.igaworks.core;

public class AdvertisingIdClient {

	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}

	public static final class AdInfo {
		private final String id;
		private final boolean limitAdTrackingEnabled;

		public AdInfo(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}
}
