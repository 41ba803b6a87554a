/*
 * Lists stored players in one of two modes, chosen by the list type argument, and sends the chosen
 * player onward. onCreateView loads the player ids for the mode and copies each player's display
 * fields into a list for GamePlayerAdapter. The adapter's row click listener leads to the delete
 * dialog. players and playerIds are package-visible and kept index-aligned, since the item click
 * and the delete listener both look rows up by position. A row tap loads the full player into the
 * activity's selectedPlayer. In mode 0 it then picks background music by day count and opens the
 * main menu; any other mode opens the transition screen.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.adapter.GamePlayerAdapter;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

/**
 * 選手選択フラグメント
 * 
 */
public final class PlayerListFragment extends BaseGameFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** リストタイプ */
	private int listType;

	/** ListView */
	ListView listView;

	/** 選手リスト */
	List players;

	/** 選手IDリスト */
	ArrayList playerIds;

	@Override
	public void onClick(View v) {
		playTapSound();

		switch (v.getId()) {
		// もどるボタン（終了済み）
		case R.id.back_button:
			// This closes the whole GameActivity, not just this screen; the button is the only way
			// out, because the activity swallows the back key.
			getActivity().finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mode comes from GameActivity: 0 from intent extra 1, and 1 from extra 2 or
		// showPlayerList. A missing key reads as 0.
		listType = getArguments().getInt("ARGUMENTS_KEY_LIST_TYPE");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_player_list, null);

		// もどるボタン
		mainView.findViewById(R.id.back_button).setOnClickListener(this);

		// リストタイトル
		ImageView listTitle = (ImageView) mainView
				.findViewById(R.id.list_title);
		// Mode 0 uses the retirement title image, and every other mode uses the select data image.
		if (listType == 0) {
			listTitle.setImageBitmap(BitmapFactory.decodeResource(
					getActivity().getResources(), R.drawable.retirement));
		} else {
			listTitle.setImageBitmap(BitmapFactory
					.decodeResource(getActivity().getResources(),
							R.drawable.select_data));
		}
		listView = (ListView) mainView
				.findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);

		PlayerDao playerDao = new PlayerDao(getActivity());
		playerDao.open();

		// 選手リスト
		playerIds = PlayerDao.getPlayerIdsByEndNumber(listType);

		List copyPlayer = new ArrayList();
		// Each id is looked up again with the same mode. Only id, name, position, appellation and
		// day count are copied into a new model for the row.
		for (int i = 0; i < playerIds.size(); i++) {
			GamePlayersModel player = PlayerDao.findByIdAndEndNumber((Integer) playerIds
					.get(i), listType);
			GamePlayersModel model = new GamePlayersModel();
			model.setPlayerId(player.getPlayerId());
			model.setPlayerName(player.getPlayerName());
			model.setPlayerPosition(player.getPlayerPosition());
			model.setPlayerAppellation(player.getPlayerAppellation());
			model.setDayCount(player.getDayCount());
			copyPlayer.add(model);
		}

		playerDao.close();

		// players holds the copies in playerIds order, so row i matches playerIds.get(i).
		players = copyPlayer;

		// ListView displays the contents of the arrayAdapter
		GamePlayerAdapter adapterPlayer = new GamePlayerAdapter(getActivity(), players);
		adapterPlayer.setClickListener(new PlayerClickListener(this));
		listView.setAdapter(adapterPlayer);

		return mainView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// 選択選手に保存
		PlayerDao playerDao = new PlayerDao(getActivity());
		playerDao.open();
		// The full record is read again by id here, because the row copy holds only five fields.
		gameActivity.selectedPlayer = PlayerDao.findByPlayerId((Integer) playerIds
				.get(position));
		playerDao.close();

		if (listType == 0) {
			// Example: a day count of 32 or less loads track 2, and 33 or more loads track 5.
			// Stop, load and start run in that order either way.
			if (gameActivity.selectedPlayer.getDayCount() <= 32) {
				BgmPlayer.getInstance().stop();
				BgmPlayer.getInstance().load(getActivity(), 2);
				BgmPlayer.getInstance().start();
			} else {
				BgmPlayer.getInstance().stop();
				BgmPlayer.getInstance().load(getActivity(), 5);
				BgmPlayer.getInstance().start();
			}
			// メインメニューに遷移する
			gameActivity.showMainMenu();
		} else {
			// Every mode other than 0 passes transition type 1.
			gameActivity.showTransitionResult(1);
		}
	}

}
