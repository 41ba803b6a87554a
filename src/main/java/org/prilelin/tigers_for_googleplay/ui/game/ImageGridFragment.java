/*
 * Shows nine saved portrait images in a grid and returns to the main menu from its back button.
 * onCreateView fills each image view once, through loadPortrait, from an inherited saved value;
 * the fragment keeps no state of its own.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.prilelin.tigers_for_googleplay.R;

/**
 * 選手ステータス
 * 
 */
public final class ImageGridFragment extends BaseGameFragment implements
		View.OnClickListener {

	/**
	 * The tap sound plays on every click, even for ids not handled below.
	 */
	@Override
	public void onClick(View v) {
		playTapSound();
		// Only back_button is registered with this listener below. Any other id falls to the
		// default and does nothing beyond the sound.
		switch (v.getId()) {
		// 戻るボタン
		case R.id.back_button:
			((GameActivity) getActivity()).showMainMenu();
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout params on the root of fragment_image_grid are not applied
		// against the container.
		View mainView = inflater.inflate(R.layout.fragment_image_grid, null);

		ImageView image1 = (ImageView) mainView
				.findViewById(R.id.image1);
		// savedFieldSkill, savedStrongArm, savedRun, savedEye, savedPerformance, savedStamina,
		// savedAverageHitter, savedPowerHitter and savedTrust fill image1 to image9 in that order.
		// Swapping a view id changes which value it shows.
		image1.setImageBitmap(loadPortrait(savedFieldSkill));

		ImageView image2 = (ImageView) mainView
				.findViewById(R.id.image2);
		image2.setImageBitmap(loadPortrait(savedStrongArm));
		
		ImageView image3 = (ImageView) mainView
				.findViewById(R.id.image3);
		image3.setImageBitmap(loadPortrait(savedRun));
		
		ImageView image4 = (ImageView) mainView
				.findViewById(R.id.image4);
		image4.setImageBitmap(loadPortrait(savedEye));
		
		ImageView image5 = (ImageView) mainView
				.findViewById(R.id.image5);
		image5.setImageBitmap(loadPortrait(savedPerformance));
		
		ImageView image6 = (ImageView) mainView
				.findViewById(R.id.image6);
		image6.setImageBitmap(loadPortrait(savedStamina));
		
		ImageView image7 = (ImageView) mainView
				.findViewById(R.id.image7);
		image7.setImageBitmap(loadPortrait(savedAverageHitter));
		
		ImageView image8 = (ImageView) mainView
				.findViewById(R.id.image8);
		image8.setImageBitmap(loadPortrait(savedPowerHitter));
		
		ImageView image9 = (ImageView) mainView
				.findViewById(R.id.image9);
		image9.setImageBitmap(loadPortrait(savedTrust));

		// The back button is the only view given a click listener here.
		mainView.findViewById(R.id.back_button).setOnClickListener(this);

		return mainView;

	}

}
