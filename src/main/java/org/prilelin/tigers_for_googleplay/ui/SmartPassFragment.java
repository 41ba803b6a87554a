/*
 * Shows the smart pass page in a WebView. JavaScript is enabled, zoom controls are off and the
 * app's user agent is sent. Navigation is handled by a SmartPassWebViewClient. The banner back
 * button finishes the host activity, and other clicks go to the base fragment.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;

public class SmartPassFragment extends BaseFragment {
	private WebView smartPassView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.banner_back_button:
			getActivity().finish();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_smart_pass, container, false);
		view.findViewById(R.id.banner_back_button).setOnClickListener(this);

		// スマートパスページの表示
		smartPassView = (WebView) view.findViewById(R.id.smartpass_webview);
		// JavaScript is turned on for the loaded page.
		smartPassView.getSettings().setJavaScriptEnabled(true);
		smartPassView.getSettings().setBuiltInZoomControls(false);
		// The page receives the same user agent string that ApiRequest builds for the app.
		smartPassView.getSettings().setUserAgentString(ApiRequest.userAgent(getActivity()));
		// The WebViewClient receives this fragment and a byte argument of 0.
		smartPassView.setWebViewClient(new SmartPassWebViewClient(this, (byte) 0));
		// The address is read from a string resource.
		smartPassView.loadUrl(getString(R.string.smart_pass_url));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), R.string.header_title_smart_pass, 0, R.drawable.ic_action_left_arrow);
	}

}
