/*
 * Stand-in for IGAWorks' native ad meta list callback (an ad service, not rebuilt): hands the
 * loader's failure to the caller's listener.
 */
package com.igaworks.nativead;

import com.igaworks.displayad.common.DAErrorCode;

class NativeAdMetaCallback {
	private final IgawNativeAdExtensionListener listener;

	NativeAdMetaCallback(IgawNativeAdExtensionListener listener) {
		this.listener = listener;
	}

	void onFailed(DAErrorCode errorCode) {
		if (listener != null) listener.onNativeAdMetaListFailed(errorCode);
	}
}
