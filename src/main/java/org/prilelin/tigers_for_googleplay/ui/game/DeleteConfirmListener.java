/*
 * Handles the OK button of the player delete dialog. It reads a row position from the clicked
 * view's tag and deletes that player, and the player's record data, through two DAOs. It then
 * drops the same row from the fragment's id list and from its list adapter. Each step looks the
 * position up again, so the tag must still index the same row in players and playerIds when OK is
 * pressed.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.DialogInterface;
import android.view.View;

import org.prilelin.tigers_for_googleplay.ui.game.adapter.GamePlayerAdapter;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerRecordDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;

final class DeleteConfirmListener implements DialogInterface.OnClickListener{

	private PlayerClickListener listener;
	
	/**
	 * Row view whose Integer tag is the list position of the player to delete.
	 */
	private View v;
	
	DeleteConfirmListener(PlayerClickListener listener,View v){
		this.listener = listener;
		this.v = v;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DBから削除
		PlayerDao playerDao = new PlayerDao(listener.fragment.getActivity());
		playerDao.open();
		// Each DAO is opened just for its one delete and closed right after it.
		playerDao.deletePlayer(((GamePlayersModel) listener.fragment.players.get((Integer)v.getTag())).getPlayerId());
		playerDao.close();

		// 戦績データも削除
		PlayerRecordDao recordDao = new PlayerRecordDao(listener.fragment.getActivity());
		recordDao.open();
		recordDao.deleteStats(((GamePlayersModel) listener.fragment.players.get((Integer)v.getTag())).getPlayerId());
		recordDao.close();

		// The intValue() call below makes ArrayList.remove drop the entry at that position rather
		// than search for an equal Integer object.
		GamePlayerAdapter adapterPlayer = (GamePlayerAdapter)listener.fragment.listView.getAdapter();
		// 選手IDリストからも削除（行位置と揃える）
		listener.fragment.playerIds.remove(((Integer)v.getTag()).intValue());
		// ADAPTERから削除
		adapterPlayer.remove(listener.fragment.players.get((Integer)v.getTag()));
		// Adapter更新
		adapterPlayer.notifyDataSetChanged();

		dialog.dismiss();
	}
}
