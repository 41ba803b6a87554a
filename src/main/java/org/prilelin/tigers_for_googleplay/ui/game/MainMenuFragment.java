/*
 * Runs the game's main menu. onCreateView picks one scheduled action from the player's day count
 * and stress count, shows its icon on the training button, and hides the recover button for every
 * case but the default. It also writes a date label. onClick sends each button to a gameActivity
 * screen, with incrementDay before most actions. Recovery builds a type-7 TrainingResultModel that
 * carries ability losses after day 180. Cancel saves the player, finishes the activity and
 * releases the music.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.TrainingResultModel;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

public final class MainMenuFragment extends BaseGameFragment implements
		View.OnClickListener {

	/**
	 * Set in onCreateView and read by the training button. The values mean: 0 summary; 1 and 2 the
	 * two tournaments; 3 showMenu; 4 a seven-day jump to the splash screen; 5 a training result of
	 * type 8. It also indexes trainingIcons.
	 */
	private int selectedTrainingIndex;
	/**
	 * Filled by the instance initializer, which runs before onCreateView. Entry i is the icon for
	 * selectedTrainingIndex i.
	 */
	private final int[] trainingIcons = new int[6];
	{
		trainingIcons[0] = R.drawable.cmd_training_icon_00;
		trainingIcons[1] = R.drawable.cmd_training_icon_05;
		trainingIcons[2] = R.drawable.cmd_training_icon_02;
		trainingIcons[3] = R.drawable.cmd_training_icon_06;
		trainingIcons[4] = R.drawable.cmd_training_icon_08;
		trainingIcons[5] = R.drawable.cmd_training_icon_11;
	}
	private ImageButton trainingButton;
	private ImageButton recoverButton;
	private TextView dateLabel;

	@Override
	public final void onClick(View v) {

		playTapSound();

		switch (v.getId()) {
		case R.id.button_training:
			// Cases 1, 2, 3 and 5 call incrementDay before moving on. Case 0 does not, and case 4
			// adds 7 to the day count directly instead.
			switch (selectedTrainingIndex) {
			case 0:
				gameActivity.showSummary();
				break;
			case 1:
				incrementDay();
				gameActivity.showTournament(0);
				break;
			case 2:
				incrementDay();
				gameActivity.showTournament(1);
				break;
			case 3:
				incrementDay();
				gameActivity.showMenu();
				break;
			case 4:
				gameActivity.selectedPlayer.setDayCount(gameActivity.selectedPlayer.getDayCount() + 7);
				gameActivity.showSplash(); 
				break;
			case 5:
				incrementDay();
				TrainingResultModel result = new TrainingResultModel();
				result.setSelectTrainingType(8);
				gameActivity.showTrainingDetail(result);
				break;
			}
			break;
		case R.id.button_recover:
			incrementDay();
			TrainingResultModel result = new TrainingResultModel();
			result.setSelectTrainingType(7);
			// This check runs after incrementDay. Past day 180, each of four abilities gets a
			// delta through boundedDelta with its current value: power hitter and run use the
			// negated randomInRange(10, 4), and performance and trust use randomInRange(10, 3).
			if (gameActivity.selectedPlayer.getDayCount() > 180) {
				result.setResultPowerHitter(boundedDelta(
						gameActivity.selectedPlayer.getAbilityPowerHitter(),
						-randomInRange(10, 4)));
				result.setResultRun(boundedDelta(
						gameActivity.selectedPlayer.getAbilityRun(),
						-randomInRange(10, 4)));
				result.setResultPerformance(boundedDelta(
						gameActivity.selectedPlayer.getAbilityPerformance(),
						-randomInRange(10, 3)));
				result.setResultTrust(boundedDelta(
						gameActivity.selectedPlayer.getAbilityTrust(),
						-randomInRange(10, 3)));
			}
			gameActivity.showTrainingDetail(result);
			break;
		case R.id.button_special:
			gameActivity.showImageGrid();
			break;
		case R.id.button_action:
			gameActivity.showItemBuy(0, 0);
			break;
		case R.id.button_cancel:
			// The player is saved before finish. The music is stopped and released after finish is
			// called, which only asks for the activity to close.
			savePlayer();
			getActivity().finish();
            // 音楽を停止する
			BgmPlayer.getInstance().stop();
			BgmPlayer.getInstance().release();
			break;
		case R.id.button_equipment:
			gameActivity.showLeaderboard();
			break;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = _inflater.inflate(R.layout.view_training2, null);

		TextView text = null;
		text = (TextView) view.findViewById(R.id.text_name);
		text.setText(gameActivity.selectedPlayer.getPlayerName());
		text = (TextView) view.findViewById(R.id.text_position);
		text.setText(gameActivity.selectedPlayer.getPlayerPosition());
		dateLabel = (TextView) view.findViewById(R.id.text_date);

		trainingButton = (ImageButton) view
				.findViewById(R.id.button_training);
		trainingButton.setOnClickListener(this);
		recoverButton = (ImageButton) view.findViewById(R.id.button_recover);
		recoverButton.setOnClickListener(this);

		// The checks run in order, so a scheduled day wins over the stress check. Days 4, 16 and
		// 28 give index 1; days 12 and 24 give 2; day 32 gives 3. After day 32, any multiple of 12
		// (36, 48, ...) gives 4. Otherwise a stress count of -1 gives 5. Each of these hides
		// recover; only the default 0 shows it.
		if (gameActivity.selectedPlayer.getDayCount() == 4 || gameActivity.selectedPlayer.getDayCount() == 16
				|| gameActivity.selectedPlayer.getDayCount() == 28) {
            recoverButton.setVisibility(View.GONE);
            selectedTrainingIndex = 1;
        } else if (gameActivity.selectedPlayer.getDayCount() == 12 || gameActivity.selectedPlayer.getDayCount() == 24) {
            recoverButton.setVisibility(View.GONE);
            selectedTrainingIndex = 2;
        } else if (gameActivity.selectedPlayer.getDayCount() == 32) {
			recoverButton.setVisibility(View.GONE);
			selectedTrainingIndex = 3;
		} else if (gameActivity.selectedPlayer.getDayCount() > 32
				&& gameActivity.selectedPlayer.getDayCount() % 12 == 0) {
			recoverButton.setVisibility(View.GONE);
			selectedTrainingIndex = 4;
		} else if (gameActivity.selectedPlayer.getStressCount() == -1) {
            recoverButton.setVisibility(View.GONE);
            selectedTrainingIndex = 5;
        } else {
			recoverButton.setVisibility(View.VISIBLE);
			selectedTrainingIndex = 0;
		}
		trainingButton.setImageResource(trainingIcons[selectedTrainingIndex]);

		view.findViewById(R.id.button_special).setOnClickListener(this);
		view.findViewById(R.id.button_action).setOnClickListener(this);
		view.findViewById(R.id.button_equipment).setOnClickListener(this);
		view.findViewById(R.id.button_cancel).setOnClickListener(this);
		
		// Example: day 1 gives monthCount 1 and monthValue (1+2)%12+1 = 4, and day 32 gives 3 and
		// 11. After day 32 monthCount drops by 3 and is raised to 1 if that makes 0. So day 33
		// gives 3-3 = 0, shown as 1, and day 36 gives 4-3 = 1 with monthValue 3.
		int monthCount = 
			gameActivity.selectedPlayer.getDayCount() / 12 + 1; // 1-
		int monthValue = 
			(gameActivity.selectedPlayer.getDayCount() + 2) % 12 + 1;
		String message;
		// Up to day 32 the general training string is used; later days use the oversea string,
		// with the same two arguments.
		if (gameActivity.selectedPlayer.getDayCount() <= 32) {
			message = getActivity().getString(R.string.general_training_date, monthCount, monthValue);
		} else {
			monthCount -= 3;
			if (monthCount == 0) {
				monthCount = 1;
			}
			message = getActivity().getString(R.string.oversea_training_date, monthCount, monthValue);
		}
		dateLabel.setText(message);

		return view;

	}

}
