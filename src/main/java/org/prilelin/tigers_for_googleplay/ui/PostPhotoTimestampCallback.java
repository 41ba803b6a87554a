/*
 * Handles an API result for a photo post. On success, the stored timestamp and the returned
 * ImageModel's file name go to postPhotoInfo. On failure, the saved photo is deleted and a toast
 * shows the post-photo header text.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.ImageModel;

final class PostPhotoTimestampCallback implements ResultCallback {
	private PostPhotoFragment fragment;
	private long timestamp;

	PostPhotoTimestampCallback(PostPhotoFragment photoFragment, long timestamp) {
		this.fragment = photoFragment;
		this.timestamp = timestamp;
	}

	@Override
	public final boolean shouldSkipProgress() {
		// falseの時はprogressdialogにて解除する
		return false;
	}

	@Override
	public final void onResult(CommonResultModel result) {
		if (result.isOk()) {
			// The cast assumes that a successful result for this request is an ImageModel.
			ImageModel imageModel = (ImageModel) result;
			PostPhotoFragment.postPhotoInfo(fragment, timestamp,
					imageModel.getFileName());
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
