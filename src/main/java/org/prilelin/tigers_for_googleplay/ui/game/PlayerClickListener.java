/*
 * Opens a delete confirmation dialog for one player row. The clicked view's Integer tag indexes
 * the fragment's players list to get the name shown in the message. OK hands this listener and the
 * view to DeleteConfirmListener, which does the deletion; Cancel only dismisses the dialog.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.view.View;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.adapter.PageClickListener;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;

/**
 * 選手削除の確認ダイアログを表示します
 * 
 */
public final class PlayerClickListener implements PageClickListener {

	/**
	 * Package-visible so DeleteConfirmListener can reach the fragment's players, playerIds and
	 * listView.
	 */
	final PlayerListFragment fragment;
	
	public PlayerClickListener(PlayerListFragment fragmentMain){
		this.fragment  = fragmentMain;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(fragment.getString(R.string.confirm_delete));
		// The message is formatted with the player name at the tag position, so the tag must be a
		// valid index into players.
		builder.setMessage(fragment.getString(R.string.delete_player, ((GamePlayersModel) fragment.players.get((Integer)v.getTag())).getPlayerName()));
		builder.setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this,v));
		builder.setNegativeButton(android.R.string.cancel,new CancelDialogListener());
		AlertDialog confirm = builder.create();
		confirm.show();
	}
	
}
