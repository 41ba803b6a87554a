/*
 * Builds a dialog that only its close button can close. It holds a WebView that loads the URL
 * passed in the arguments, and a banner ad view. onCreateDialog wires everything: links tapped in
 * the WebView go to ExternalLinkWebViewClient, and AdStateListener shows or hides adContainer as
 * ads arrive or fail, which is why adContainer and adView are package-visible fields. onPause
 * stops the banner and onStart starts it again.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.socdm.d.adgeneration.ADG;

import jp.co.imobile.sdkads.android.b;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;

/**
 * 広告を表示するダイアログだよ
 * 
 */
public final class AdDialogFragment extends DialogFragment implements View.OnClickListener {
	LinearLayout adContainer;
	ADG adView;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;
		}
	}

	@SuppressLint({"SetJavaScriptEnabled", "InflateParams"})
    @Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both the fragment and the builder are made non-cancelable, so back presses and outside
		// touches leave the dialog open and only onClick's dismiss closes it.
		setCancelable(false);
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		final LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.dialog_ad, null);
		builder.setView(v);

		v.findViewById(R.id.btn_close).setOnClickListener(this);

		final WebView webView = (WebView)v.findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUserAgentString(ApiRequest.userAgent(getActivity()));
        webView.setWebViewClient(new ExternalLinkWebViewClient(this));
        // The arguments must be set before the dialog is created, since getArguments is used here
        // without a null check.
        webView.loadUrl(getArguments().getString("bkey_ad_text"));

		///////////////////////////////////////////////////////////////////////////////////////////
		// AD-Generation広告を表示
		//////////////////////////////////////////////////////////////////////////////////////////
		adContainer = (LinearLayout)v.findViewById(R.id.ad_container);
		// The container stays hidden until AdStateListener.onReceiveAd makes it visible, so no
		// empty ad box shows while the ad loads.
		adContainer.setVisibility(View.GONE);
		adView = new ADG(getActivity());
		adView.setLocationId("27626");
		adView.setAdFrameSize(ADG.AdFrameSize.SP);
		adView.setAdListener(new AdStateListener(this));
		adView.setReloadWithVisibilityChanged(false);
		adView.setFillerRetry(false);
		adContainer.addView(adView);
		adView.start();

		///////////////////////////////////////////////////////////////////////////////////////////
		// iMobile広告を表示
		//////////////////////////////////////////////////////////////////////////////////////////
		b.a(getActivity(), "33379", "199318", "564566");
		b.a("564566");
		b.b(getActivity(), "564566");

		return builder.create();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		b.b();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// adView is null until onCreateDialog runs, so these checks keep the lifecycle calls from
		// failing before then.
		if (null != adView)
			adView.stop();
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (null != adView)
			adView.start();
	}
}
