/*
 * Dialog click handler that looks up the photo at the fragment's selectedPosition in the history
 * database. It stores that photo's URL in selectedUrl and posts OpenSelectedPhotoRunnable to open
 * it.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.DialogInterface;
import android.os.Handler;

import org.prilelin.tigers_for_googleplay.db.dao.HistoryDao;
import org.prilelin.tigers_for_googleplay.db.model.HistoryModel;

final class MyPhotosItemClickListener implements DialogInterface.OnClickListener {
	final MyPhotosFragment owner;

	MyPhotosItemClickListener(MyPhotosFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HistoryDao dao = new HistoryDao(owner.getActivity());
		dao.open();
		// 表示用画像Idリストから選択した画像を取得する
		int photoId = owner.photoIds.get(owner.selectedPosition);
		HistoryModel h = HistoryDao.findVisibleById(photoId);
		owner.selectedUrl = h.getUrl();
		dao.close();
		// Posting defers the opening until this click handling has returned; the runnable reads
		// selectedUrl only when it runs.
		Handler mHandler = new Handler();
		mHandler.post(new OpenSelectedPhotoRunnable(this));
	}
}
