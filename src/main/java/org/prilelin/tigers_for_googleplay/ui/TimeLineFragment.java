/*
 * Shows the timeline page in a WebView. onCreateView enables JavaScript and zoom, sets the app's
 * user agent and the timeline clients, loads the timeline URL and sets up pull-to-refresh. On
 * resume, the header shows a back button only when the WebView has history. The primary action
 * goes back, the secondary finishes the activity and onReload reloads the page.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * お知らせ一覧画面
 *
 */
public class TimeLineFragment extends BaseFragment {

	/** WebView */
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_time_line, container, false);

		webView = (WebView) view.findViewById(R.id.webview_time_line);

		// JavaScriptを動作させるのでJavaScriptEnabledをtrueにしておく
		webView.getSettings().setJavaScriptEnabled(true);

		// 画面にズームを表示する
		webView.getSettings().setBuiltInZoomControls(true);

		// ユーザーエージェントをセット
		webView.getSettings().setUserAgentString(
				ApiRequest.userAgent(getActivity()));

		// WebViewのクライアントをセット
		webView.setWebViewClient(new TimeLineWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new ExternalLinkChromeClient(this));

		// The URL is the string form of the app URI with /timeline/ appended, so a URI ending in
		// /app gives one ending in /app/timeline/.
		String link_url = AppManager.getInstance().getAppUri().toString()
				+ "/timeline/";

		webView.loadUrl(link_url);


		// プルダウン更新処理初期化
		initPullToRefresh(view);

		return view;
	}


	@Override
	public void onResume() {

		super.onResume();
		// Checked on each resume: with WebView history the header gets the back button, otherwise
		// 0 is passed in its place.
		if(webView.canGoBack()){
			super.setHeader(getActivity(), R.string.menu_time_line, R.drawable.btn_back,
					R.drawable.icon_account);
		}else{
			super.setHeader(getActivity(), R.string.menu_time_line, 0,
					R.drawable.icon_account);
		}
	}
	@Override
	protected final void onPrimaryClick(){
		// With no history there is nothing to go back to, so the click does nothing.
		if(webView.canGoBack()){
			webView.goBack();	
		}
	}
	@Override
	protected final void onSecondaryClick(){
		getActivity().finish();
	}
	@Override
	public final void onReload() {
		webView.reload();
	}
}
