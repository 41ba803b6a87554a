/*
 * Installed on TrainSearchFragment's web view in onCreateView, it drives the fragment's
 * pull-to-refresh spinner from page events, so a page loaded by onLocationChanged keeps the
 * spinner up until it finishes or fails.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.DetailPhotoActivity;

/**
 * 読み込み状態に合わせて更新表示を切り替え、写真詳細へのリンクは詳細画面で開く
 */
final class TrainSearchWebViewClient extends WebViewClient {

    private TrainSearchFragment fragment;

    TrainSearchWebViewClient(TrainSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        fragment.hideRefreshing();
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.showRefreshing();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.hideRefreshing();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A plain substring test, so any host or extra query parameters still match; the full URL
        // and a title resource id go to DetailPhotoActivity, and returning true keeps the web view
        // on its current page.
        if (url.contains("/detail/?photo_id=")) {
            Intent intent = new Intent(fragment.getActivity(), DetailPhotoActivity.class);
            intent.putExtra("ikey_detail_photo_title", R.string.train_search_detail_photo_title);
            intent.putExtra("ikey_detail_photo_path", url);
            fragment.startActivity(intent);
            return true;
        }
        // Every other link gets WebViewClient's default handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
