/*
 * Ties the photo-detail WebView's page events to the fragment's pull-to-refresh indicator and
 * header, and decides which links stay inside the WebView. A page start shows the indicator; a
 * finish or an error hides it, and a finish also resets the header with titleResId. Links under
 * the fragment's baseUrl load in place, and all others are offered to an external app through
 * LaunchDialog.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.dialog.LaunchDialog;

/**
 * WebViewClient
 */
final class DetailPhotoWebViewClient extends WebViewClient {
	/** 詳細画面外のビュー */
	private DetailPhotoFragment fragment;

	/**
	 * インストルクタ
	 *
	 * @param fragment
	 *            ターゲットフラグメント
	 */
	private DetailPhotoWebViewClient(DetailPhotoFragment fragment) {
		this.fragment = fragment;
	}

	DetailPhotoWebViewClient(DetailPhotoFragment fragment, byte unused) {
		this(fragment);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		// ページの読み込みが終わったら、PTRを解除する
		fragment.hideRefreshing();
		// Runs on every finished page, so after each navigation the header again shows titleResId
		// with the account icon and 0 for the other icon.
		fragment.setHeader(fragment.getActivity(), fragment.titleResId, 0,
				R.drawable.icon_account);

		super.onPageFinished(view, url);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
	 * java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		fragment.showRefreshing();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
	 * int, java.lang.String, java.lang.String)
	 */
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// ページ表示中のエラーの場合は、リフレッシュ状態を解除
		fragment.hideRefreshing();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
	 * WebView, java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defaults to true, so links handed to LaunchDialog are not also loaded by the WebView.
		boolean isloaded = true;
		// Links under baseUrl get the default handling and load inside the WebView.
		if (url.startsWith(fragment.baseUrl)) {
			isloaded = super.shouldOverrideUrlLoading(view, url);
		} else if (url != null) {
			String filterUrl = fragment.getString(R.string.default_filter_url_facebook);
			// Links starting with the configured filter URL are replaced by the fixed open URL
			// from resources before being launched; any other external link is launched unchanged.
			if(url.startsWith(filterUrl)){
				url = fragment.getString(R.string.default_open_url_facebook);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			LaunchDialog dialog = new LaunchDialog(fragment.getActivity(), intent);
			dialog.show();
		}
		return isloaded;
	}
}
