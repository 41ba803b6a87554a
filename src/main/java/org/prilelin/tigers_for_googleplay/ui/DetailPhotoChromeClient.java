/*
 * Handles a page's request for a new window without creating one. It reads the link under the last
 * hit test and offers it to an external app through LaunchDialog. Returning false tells the
 * WebView that no window was created.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.ui.dialog.LaunchDialog;

/**
 * 写真詳細画面のクローム設定
 *
 */
final class DetailPhotoChromeClient extends WebChromeClient {
	/** 詳細画面外のビュー */
	private DetailPhotoFragment fragment;

	/**
	 * インストラクター
	 *
	 * @param fragment
	 *            ターゲットフラグメント
	 */
	private DetailPhotoChromeClient(DetailPhotoFragment fragment) {
		this.fragment = fragment;
	}

	DetailPhotoChromeClient(DetailPhotoFragment fragment, byte unused) {
		this(fragment);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.webkit.WebChromeClient#onCreateWindow(android.webkit.WebView,
	 * boolean, boolean, android.os.Message)
	 */
	@Override
	public final boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		// 新しいウィンドウは開かず、リンク先を外部で開く
		boolean isLoaded = false;
		WebView.HitTestResult result = view.getHitTestResult();
		String data = result.getExtra();
		// Without hit-test extra data there is nothing to open, so no dialog is shown.
		if(data != null){
			// For links starting with this fixed connect prefix, the WebView's original URL is
			// offered instead of the link itself.
			if(data.startsWith("https://www.facebook.com/connect/")){
				data = fragment.webView.getOriginalUrl();
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
			LaunchDialog dialog = new LaunchDialog(fragment.getActivity(), intent);
			dialog.show();
		}
		return isLoaded;
	}
}
