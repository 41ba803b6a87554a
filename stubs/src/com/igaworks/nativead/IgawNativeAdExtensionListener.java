/*
 * Stand-in for IGAWorks' IgawNativeAdExtensionListener (an ad service, not rebuilt): hears that
 * no native ad meta list came.
 */
package com.igaworks.nativead;

import com.igaworks.displayad.common.DAErrorCode;

public interface IgawNativeAdExtensionListener {

	void onNativeAdMetaListFailed(DAErrorCode errorCode);
}
