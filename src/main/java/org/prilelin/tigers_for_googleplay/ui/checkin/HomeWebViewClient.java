/*
 * Keeps the home screen in step with WebView page loads: the start of a load shows the refresh
 * indicator, and a finish or an error hides it. After each finished page the header is reset, so
 * its back icon matches whether the WebView can go back.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;

final class HomeWebViewClient extends WebViewClient {
	
	private HomeFragment owner;
	
	HomeWebViewClient(HomeFragment owner){
		
		super();
		
		this.owner = owner;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		owner.hideRefreshing();
		if(view.canGoBack()){
			owner.setHeader(owner.getActivity(), R.string.app_name, R.drawable.navi_back, R.drawable.header_btn_setting);
		}else{
			owner.setHeader(owner.getActivity(), R.string.app_name, 0, R.drawable.header_btn_setting);
		}
		super.onPageFinished(view, url);
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon){
		super.onPageStarted(view, url, favicon);
		owner.showRefreshing();
	}
	
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		owner.hideRefreshing();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Defers to the default, which returns false, so the WebView loads every link itself.
		return super.shouldOverrideUrlLoading(view, url);
	}
	
}
