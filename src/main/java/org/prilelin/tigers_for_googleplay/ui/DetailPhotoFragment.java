/*
 * Shows one photo page in a WebView. The Intent supplies the URL and the header title. The WebView
 * and Chrome clients get this fragment and can read baseUrl and webView. The header's secondary
 * action closes the activity instead of going back in the WebView.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * 写真詳細画面
 *
 */
public class DetailPhotoFragment extends BaseFragment {

	/** WebView */
	WebView webView;
	/** ヘッダーのタイトル（文字列リソースID） */
	int titleResId;
	/** アプリのサーバーのURL。これ以外のリンクは外部で開く */
	String baseUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Intent intent = getActivity().getIntent();
		// With no title extra, the header falls back to the app name.
		titleResId = intent.getIntExtra("ikey_detail_photo_title", R.string.app_name);
		// Read before the clients are attached so that it is set when they first handle a page.
		baseUrl = AppManager.getInstance().getAppUri().toString();

		View view = inflater.inflate(R.layout.fragment_detail_photo, container, false);

		webView = (WebView) view.findViewById(R.id.webview_detail_photo);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString(
				ApiRequest.userAgent(getActivity()));
		webView.setWebViewClient(new DetailPhotoWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new DetailPhotoChromeClient(this, (byte) 0));
		// The path extra is loaded exactly as given, and a missing extra passes null to loadUrl.
		webView.loadUrl(intent.getStringExtra("ikey_detail_photo_path"));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), titleResId, 0, R.drawable.icon_account);
	}

	@Override
	protected final void onSecondaryClick() {
		// Ends the whole activity, whatever history the WebView holds.
		getActivity().finish();
	}
}
