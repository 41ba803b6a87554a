/*
 * Stand-in for IGAWorks' NativeAdLoader (an ad service, not rebuilt): requests nothing and
 * reports "no ad" (5002) on the main thread.
 */
package com.igaworks.nativead;

import android.os.Handler;
import android.os.Looper;

import com.igaworks.displayad.common.DAErrorCode;

class NativeAdLoader {

	void requestMetaList(String query, final NativeAdMetaCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFailed(new DAErrorCode(5002));
			}
		});
	}
}
