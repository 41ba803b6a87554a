/*
 * Links the time-line WebView's page events to its fragment. A page start shows the
 * pull-to-refresh indicator. A finish or an error hides it, and a finish also rebuilds the header
 * so the back button appears only when the WebView has history.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;

/**
 * タイムライン画面のWebViewClient。リンク先もWebView内で開き、ヘッダーの戻るで履歴を戻る
 */
final class TimeLineWebViewClient extends WebViewClient {
	private TimeLineFragment fragment;

	private TimeLineWebViewClient(TimeLineFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored, and this constructor only forwards to the private one.
	 */
	TimeLineWebViewClient(TimeLineFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// ページの読み込みが終わったら、PTRを解除し、戻れる履歴があれば戻るボタンを出す
		fragment.hideRefreshing();
		// On the first page canGoBack is false, so the left icon slot gets 0 and no back button
		// shows.
		fragment.setHeader(fragment.getActivity(), R.string.menu_time_line,
				view.canGoBack() ? R.drawable.btn_back : 0, R.drawable.icon_account);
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
}
