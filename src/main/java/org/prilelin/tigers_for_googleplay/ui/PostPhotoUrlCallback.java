/*
 * Handles the API result that carries the posted photo's URL. On success, saveHistoryAndShowDetail
 * receives the PhotoModel's URL. On failure, the saved photo is deleted and a toast shows the
 * post-photo header text.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.PhotoModel;

final class PostPhotoUrlCallback implements ResultCallback {
	private PostPhotoFragment fragment;

	PostPhotoUrlCallback(PostPhotoFragment photoFragment) {
		this.fragment = photoFragment;
	}

	@Override
	public final boolean shouldSkipProgress() {
		// falseの時はprogressdialogにて解除する
		return false;
	}

	@Override
	public final void onResult(CommonResultModel result) {
		// 取得に失敗した場合は処理を終わる
		if (result.isOk()) {
			// The cast assumes that a successful result for this request is a PhotoModel.
			PhotoModel photoModel = (PhotoModel) result;
			String url = photoModel.getUrl();
			PostPhotoFragment.saveHistoryAndShowDetail(fragment, url);
		} else {
			PostPhotoFragment.deleteSavedPhoto(fragment);
			Toast.makeText(fragment.getActivity(),
					R.string.text_header_post_photo, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onFinished() {

	}
}
