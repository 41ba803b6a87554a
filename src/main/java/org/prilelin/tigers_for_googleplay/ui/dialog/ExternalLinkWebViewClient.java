/*
 * Sends every link the ad WebView would follow to an ACTION_VIEW intent started from the
 * fragment's activity, instead of loading it in place.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView内で開かれたリンクは
 * ブラウザを起動するようにします
 * 
 *
 */
final class ExternalLinkWebViewClient extends WebViewClient {
	private AdDialogFragment fragment;
	ExternalLinkWebViewClient(AdDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		final Uri    uri    = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.getActivity().startActivity(intent);
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
}
