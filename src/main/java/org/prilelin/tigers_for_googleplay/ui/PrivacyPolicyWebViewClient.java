/*
 * Links the privacy policy WebView's page events to the fragment's refresh indicator and header. A
 * page start shows the indicator; a finish or an error hides it, and a finish also sets the
 * privacy-policy title with the account icon. URL loading is left to the default WebViewClient
 * handling.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;

final class PrivacyPolicyWebViewClient extends WebViewClient {
	private PrivacyPolicyFragment fragment;

	private PrivacyPolicyWebViewClient(PrivacyPolicyFragment fragment) {
		this.fragment = fragment;
	}

	PrivacyPolicyWebViewClient(PrivacyPolicyFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// ページの読み込みが終わったら、PTRを解除する
		fragment.hideRefreshing();
		fragment.setHeader(fragment.getActivity(),
				R.string.accordion_header_privacy_policy, 0,
				R.drawable.icon_account);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.showRefreshing();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// ページ表示中のエラーの場合は、リフレッシュ状態を解除
		fragment.hideRefreshing();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defers to the superclass, so every link loads inside this WebView.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
