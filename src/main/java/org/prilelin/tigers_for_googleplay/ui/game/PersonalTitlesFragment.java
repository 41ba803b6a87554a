/*
 * Shows which of six personal titles were won and totals a point reward for them. onCreate reads
 * the int[] argument from GameActivity.showPersonalTitles. For each entry equal to 1, onCreateView
 * shows that title's image, adds 5 points and appends the title's name, then opens a dialog with
 * the names and the total. onClick passes the total to GamePrefs and returns to the main menu.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

/**
 * 個人タイトルフラグメント
 * 
 */
public final class PersonalTitlesFragment extends BaseGameFragment implements
		View.OnClickListener {

	/** 個人タイトル */
	private int[] personalTitles;
	
	/** ポイント加算 */
	private int points;
	
	/** 個人タイトル名 */
	private String titleNames = "";
	
	/**
	 * Every click plays the tap sound first. Points are written to GamePrefs only when the main
	 * menu button is pressed.
	 */
	@Override
	public void onClick(View v) {
		playTapSound();
		switch (v.getId()) {
		// メインメニューボタン
		case R.id.main_menu_button:
			GamePrefs gamePrefs = new GamePrefs(getActivity());
			gamePrefs.addToradamaPoint(points);
			gameActivity.showMainMenu();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getIntArray returns null if the argument is missing, and onCreateView indexes the array
		// from 0 to 5.
		super.onCreate(savedInstanceState);
		// 引数から個人タイトルの獲得状況を取得
		personalTitles = getArguments().getIntArray("ARGUMENTS_KEY_PERSONAL_TITLES");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mainView = inflater.inflate(R.layout.fragment_personal_titles,
				null);
		
		// R.array.personal_title must hold at least six names, matched to personalTitles by index.
		String[] titles =  getActivity().getResources().getStringArray(R.array.personal_title);

		ImageView title1 = (ImageView) mainView
				.findViewById(R.id.title1);
		// Only the value 1 counts as won; any other value hides the image. Example: {1,0,1,0,0,0}
		// shows title1 and title3, giving points 10 and titleNames titles[0] followed directly by
		// titles[2], with no separator.
		if (personalTitles[0] == 1) {
			title1.setVisibility(View.VISIBLE);
			points += 5;
			titleNames += titles[0];
		} else {
			title1.setVisibility(View.GONE);
		}

		ImageView title2 = (ImageView) mainView
				.findViewById(R.id.title2);
		if (personalTitles[1] == 1) {
			title2.setVisibility(View.VISIBLE);
			points += 5;
			titleNames += titles[1];
		} else {
			title2.setVisibility(View.GONE);
		}
		
		ImageView title3 = (ImageView) mainView
				.findViewById(R.id.title3);
		if (personalTitles[2] == 1) {
			title3.setVisibility(View.VISIBLE);
			points += 5;
			titleNames += titles[2];
		} else {
			title3.setVisibility(View.GONE);
		}
		
		ImageView title4 = (ImageView) mainView
				.findViewById(R.id.title4);
		if (personalTitles[3] == 1) {
			title4.setVisibility(View.VISIBLE);
			points += 5;
			titleNames += titles[3];
		} else {
			title4.setVisibility(View.GONE);
		}
		
		ImageView title5 = (ImageView) mainView
				.findViewById(R.id.title5);
		if (personalTitles[4] == 1) {
			title5.setVisibility(View.VISIBLE);
			points += 5;
			titleNames += titles[4];
		} else {
			title5.setVisibility(View.GONE);
		}
		
		ImageView title6 = (ImageView) mainView
				.findViewById(R.id.title6);
		if (personalTitles[5] == 1) {
			title6.setVisibility(View.VISIBLE);
			points += 5;
			titleNames += titles[5];
		} else {
			title6.setVisibility(View.GONE);
		}

		mainView.findViewById(R.id.main_menu_button).setOnClickListener(this);

		// showDialog gets id 1, a title, and a message formatted with titleNames and points. With
		// no titles won, the message gets an empty name list and 0.
		showDialog(1, getString(R.string.personal_title_obtain), getString(R.string.personal_title_message,titleNames,points));
		return mainView;

	}

}
