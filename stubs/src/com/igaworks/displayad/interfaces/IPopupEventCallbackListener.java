/*
 * Stand-in for IGAWorks' IPopupEventCallbackListener (an ad service, not rebuilt): the popup ad
 * events PopupAdManager hands on.
 */
package com.igaworks.displayad.interfaces;

import com.igaworks.displayad.common.DAErrorCode;

public interface IPopupEventCallbackListener {

	void OnPopupAdClosed();

	void OnPopupAdReceiveFailed(DAErrorCode errorCode);

	void OnPopupAdReceiveSuccess();
}
