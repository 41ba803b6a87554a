/*
 * Keeps links that ask for a new window out of the WebView: the URL from the last hit test is
 * wrapped in an ACTION_VIEW intent and offered to the user through a LaunchDialog on the owning
 * TimeLineFragment's activity.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.prilelin.tigers_for_googleplay.ui.dialog.LaunchDialog;

/**
 * 外部リンクの実行をWebView内にしないChromeClient
 */
final class ExternalLinkChromeClient extends WebChromeClient {
    private TimeLineFragment fragment;

    ExternalLinkChromeClient(TimeLineFragment f) { fragment = f; }

    @Override
    public final boolean onCreateWindow(WebView w, boolean isDialog, boolean isUserGesture, Message res) {
        WebView.HitTestResult result = w.getHitTestResult();
        final String url = result.getExtra();
        if (url != null) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            new LaunchDialog(fragment.getActivity(), intent).show();
        }
        // Returning false tells the WebView that no new window was created, so the link never
        // opens inside it.
        return false;
    }
}
