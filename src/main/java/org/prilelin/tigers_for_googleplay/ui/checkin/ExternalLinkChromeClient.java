/*
 * Catches the home web page's requests to open a new window and offers the touched link to other
 * apps through LaunchDialog as an ACTION_VIEW intent.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.ui.dialog.LaunchDialog;

final class ExternalLinkChromeClient extends WebChromeClient {
	
	private HomeFragment owner;
	
	ExternalLinkChromeClient(HomeFragment owner){
		
		this.owner = owner;
	}
	
	@Override
	public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
		
		// The hit-test extra holds the touched link's URL; when it is null, nothing is shown.
		final String url = view.getHitTestResult().getExtra();
		
		if(url != null) {
			
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			new LaunchDialog(owner.getActivity(), intent).show();
		}
		
		// Returning false tells WebView that no new window was created, so resultMsg is never
		// sent.
		return false;
	}

}
