/*
 * Intercepts link loads in the check-in WebView. URLs containing the photo-detail path open
 * DetailPhotoActivity with the check-in title and the URL, and returning true keeps the WebView
 * from loading them. Every other URL gets the default WebViewClient handling.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;

final class CheckinWebViewClient extends WebViewClient {
	private CheckinFragment fragment;

	private CheckinWebViewClient(CheckinFragment fragment) {
		this.fragment = fragment;
	}

	CheckinWebViewClient(CheckinFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean flg = false;
		if (url.contains("/detail/?photo_id=")) {
			Intent intent = new Intent(fragment.getActivity(),
					DetailPhotoActivity.class);
			intent.putExtra("ikey_detail_photo_title",
					R.string.text_header_check_in);
			intent.putExtra("ikey_detail_photo_path", url);
			fragment.startActivity(intent);
			flg = true;
		} else {
			flg = super.shouldOverrideUrlLoading(view, url);
		}

		return flg;
	}
}
