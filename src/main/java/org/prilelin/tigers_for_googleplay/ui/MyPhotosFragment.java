/*
 * Lists the user's visible posted photos in a grid. Tapping one records its position and opens a
 * dialog. Open starts DetailPhotoActivity through MyPhotosItemClickListener, Delete comes back to
 * this class's onClick, and Cancel goes to MyPhotosConfirmListener. Delete reads the post's URL,
 * takes its photo_id and sends a PhotoShowRequest whose result goes to MyPhotosCallback. photoIds
 * and selectedPosition link a grid position back to a histories row, so they must come from the
 * same build.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.PhotoShowRequest;
import org.prilelin.tigers_for_googleplay.db.dao.HistoryDao;
import org.prilelin.tigers_for_googleplay.db.model.HistoryModel;
import org.prilelin.tigers_for_googleplay.ui.adapter.PhotoAdapter;
import org.prilelin.tigers_for_googleplay.ui.adapter.PhotoEntry;

/**
 * 自分が投稿した写真の一覧画面。写真を選ぶと詳細を開くか、投稿を削除（非表示に）できる
 */
public class MyPhotosFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	PhotoAdapter adapter;
	GridView photoGrid;
	/** 表示中の写真の histories.id（グリッドの並び順） */
	List<Integer> photoIds;
	/**
	 * -1 means no photo is chosen, and resetState puts it back to -1.
	 */
	int selectedPosition = -1;
	String selectedUrl;

	/**
	 * 選択状態を解除する
	 */
	static void resetState(MyPhotosFragment fragment) {
		fragment.selectedPosition = -1;
		fragment.selectedUrl = null;
	}

	/**
	 * 写真の詳細画面を開く
	 */
	static void openPhotoDetail(MyPhotosFragment fragment, String url) {
		Intent intent = new Intent(fragment.getActivity(), DetailPhotoActivity.class);
		intent.putExtra("ikey_detail_photo_title", R.string.header_title_my_photos);
		intent.putExtra("ikey_detail_photo_path", url);
		fragment.startActivity(intent);
		// Selection is cleared once the detail screen has started, so a later dialog starts fresh.
		resetState(fragment);
	}

	/**
	 * 表示中の投稿履歴から一覧の項目を作り、photoIds を同じ並びにする
	 */
	List buildPhotoList() {
		List list = new ArrayList();
		HistoryDao dao = new HistoryDao(getActivity());
		dao.open();
		// photoIds is replaced on each build, so position n in the returned list and in photoIds
		// refer to the same row.
		photoIds = HistoryDao.findVisibleIds();
		for (Integer id : photoIds) {
			HistoryModel h = HistoryDao.findVisibleById(id);
			PhotoEntry entry = new PhotoEntry();
			entry.setImage(h.getThumbnail());
			entry.setDate(h.getDateTime());
			entry.setText(h.getTitle());
			list.add(entry);
		}
		dao.close();
		return list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_photos, container, false);
		photoGrid = (GridView) view.findViewById(R.id.photo_grid);
		// The adapter gets the list that buildPhotoList returns, and building it also sets
		// photoIds.
		adapter = new PhotoAdapter(getActivity(), buildPhotoList());
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.header_title_my_photos)
				.setPositiveButton(R.string.my_photos_open, new MyPhotosItemClickListener(this))
				.setNeutralButton(R.string.my_photos_delete, this)
				.setNegativeButton(android.R.string.cancel, new MyPhotosConfirmListener(this))
				.create().show();
	}

	/**
	 * 削除：サーバーで投稿を非表示にし、結果は MyPhotosCallback が受ける
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		HistoryDao dao = new HistoryDao(getActivity());
		dao.open();
		// selectedPosition must still be a valid index into photoIds from the last build. The row
		// is looked up again here instead of being cached from the grid.
		selectedUrl = HistoryDao.findVisibleById(photoIds.get(selectedPosition)).getUrl();
		dao.close();
		// The URL must carry a numeric photo_id, for example photo_id=42 gives 42. A missing or
		// non-numeric value makes parseInt throw.
		int photoId = Integer.parseInt(Uri.parse(selectedUrl).getQueryParameter("photo_id"));
		// The URL is passed along with the request, so the callback knows which post the result
		// belongs to.
		requestModel(new PhotoShowRequest(getActivity(), photoId), new MyPhotosCallback(this, selectedUrl));
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), R.string.header_title_my_photos, 0, R.drawable.icon_account);
	}

	@Override
	protected final void onSecondaryClick() {
		// Closes the whole screen.
		getActivity().finish();
	}
}
