/*
 * Shows the privacy policy page in a WebView. JavaScript is enabled, zoom controls are off and the
 * app's own user agent is used. Page navigation goes to a PrivacyPolicyWebViewClient. The back
 * button in the banner finishes the host activity, and other clicks go to the base fragment.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;

public class PrivacyPolicyFragment extends BaseFragment {
	private WebView policyView;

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
		View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
		view.findViewById(R.id.banner_back_button).setOnClickListener(this);

		// プライバシーポリシーWeb表示
		policyView = (WebView) view.findViewById(R.id.privacy_policy_webview);
		// JavaScript is enabled for the policy page. The lint warning about it is not suppressed
		// on this class.
		policyView.getSettings().setJavaScriptEnabled(true);
		policyView.getSettings().setBuiltInZoomControls(false);
		// The WebView sends the same user agent string that ApiRequest builds for the app.
		policyView.getSettings().setUserAgentString(ApiRequest.userAgent(getActivity()));
		// The WebViewClient receives this fragment and a byte argument of 0.
		policyView.setWebViewClient(new PrivacyPolicyWebViewClient(this, (byte) 0));
		// The address comes from a string resource, not from code.
		policyView.loadUrl(getString(R.string.privacy_policy_url));

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), R.string.header_title_privacy_policy, 0, R.drawable.ic_action_left_arrow);
	}
}
