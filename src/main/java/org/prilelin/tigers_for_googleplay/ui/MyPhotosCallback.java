/*
 * Handles the result of a photo-delete API call for the My Photos grid. On success it hides the
 * photo in the local history database and resets the fragment state. It then rebuilds the grid
 * adapter from a fresh photo list, shows a success toast and broadcasts the reload action. On
 * failure it shows an error toast.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.Intent;
import android.widget.Toast;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.dao.HistoryDao;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.ui.adapter.PhotoAdapter;

final class MyPhotosCallback implements ResultCallback {
	private MyPhotosFragment fragment;
	private String photoUrl;

	MyPhotosCallback(MyPhotosFragment myPhotosFragment, String photoUrl) {
		this.fragment = myPhotosFragment;
		this.photoUrl = photoUrl;
	}

	@Override
	public final boolean shouldSkipProgress() {
		return false;
	}

	@Override
	public final void onResult(CommonResultModel model) {
		if (model.isOk()) {
			// ローカルDBも非表示フラグを立てる
			HistoryDao dao = new HistoryDao(fragment.getActivity());
			dao.open();
			// The show flag for photoUrl is set to 0 before the photo list is rebuilt below.
			// updateShowFlag is called statically but runs between open and close of this dao.
			HistoryDao.updateShowFlag(photoUrl, 0);
			dao.close();
			MyPhotosFragment.resetState(fragment);
			// 再描画
			fragment.adapter = new PhotoAdapter(fragment.getActivity(),
					fragment.buildPhotoList());
			// イメージ再描画
			fragment.adapter.notifyDataSetChanged();
			// The new adapter replaces the old one on the grid, and invalidate requests a redraw
			// with it.
			fragment.photoGrid.setAdapter(fragment.adapter);
			fragment.photoGrid.invalidate();
			Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getText(R.string.text_success_delete),
					Toast.LENGTH_LONG).show();
			// RELOADのブロードキャストを送信
			Intent intent = new Intent();
			// Receivers registered for this action are notified after the deletion.
			intent.setAction("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST");
			fragment.getActivity().sendBroadcast(intent);
		} else {
			Toast.makeText(fragment.getActivity(),
					fragment.getActivity().getText(R.string.text_delete_error),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onFinished() {
		// 特になし
	}
}
