/*
 * WebViewClient for TrainMapFragment's WebView that sends photo-detail links to a separate
 * activity and leaves all other navigation to the default WebViewClient behaviour.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.DetailPhotoActivity;

/**
 * リダイレクト時のクライアント
 */
final class DetailRedirectClient extends WebViewClient {
    private TrainMapFragment fragment;

    DetailRedirectClient(TrainMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final boolean result;
        // The photo-detail path can appear anywhere in the URL because this is a substring match.
        // The title is passed as an int resource id, not a string, and returning true keeps the
        // WebView from loading the page itself.
        if (url.contains("/detail/?photo_id=")) {
            final Intent intent = new Intent(fragment.getActivity(), DetailPhotoActivity.class);
            intent.putExtra("ikey_detail_photo_title",
                    R.string.map_train_title);
            intent.putExtra("ikey_detail_photo_path", url);
            fragment.startActivity(intent);
            result = true;

        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
