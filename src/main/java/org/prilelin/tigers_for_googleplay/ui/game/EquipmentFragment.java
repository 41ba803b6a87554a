/*
 * Shows the player's five equipment slots, each as an image button with a name label. onCreateView
 * loads the item name array and ItemDao's item list. Each slot then calls loadEquipmentImage and
 * getEquipmentName, which read that slot's stored index from selectedPlayer. A negative index
 * falls back to the empty image or the none string. Tapping a slot opens the item screen for that
 * kind, and cancel returns to the main menu.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.ItemDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;

public final class EquipmentFragment extends BaseGameFragment implements
		View.OnClickListener {

	private ImageButton helmetButton;
	private ImageButton batButton;
	private ImageButton otherButton;
	private ImageButton globeButton;
	private ImageButton spikeButton;

	private TextView helmetLabel;
	private TextView batLabel;
	private TextView otherLabel;
	private TextView globeLabel;
	private TextView spikeLabel;
	
	/**
	 * The raw list from ItemDao.getAllItems, whose entries getEquipmentName casts to
	 * EquippedItemModel. A slot index picks the same position here and in itemNames, so both must
	 * be in the same order.
	 */
	private List equippedItems;
	private String[] itemNames;
	
	// equipment kinds: 1 = bat, 2 = globe, 3 = helmet, 4 = spike, 5 = other
	private Bitmap loadEquipmentImage(int equipment) {
		// image shown when nothing is equipped
		int resourceId = R.drawable.equipment_empty;
		// An index of 0 or more is looked up by the name itemNames[index] in the app package.
		// getIdentifier gets no type argument, so each name must include its resource type.
		// Example: a bat index of 2 uses itemNames[2]. Unknown kind codes keep the empty image.
		switch (equipment) {
		case 3:
			if (gameActivity.selectedPlayer.getEquipmentHelmet() >= 0) {
				resourceId = getActivity().getResources().getIdentifier(
						itemNames[gameActivity.selectedPlayer
								.getEquipmentHelmet()], null, getActivity()
								.getPackageName());
			}
			break;
		case 1:
			if (gameActivity.selectedPlayer.getEquipmentBat() >= 0) {
				resourceId = getActivity().getResources().getIdentifier(
						itemNames[gameActivity.selectedPlayer
								.getEquipmentBat()], null, getActivity()
								.getPackageName());
			}
			break;
		case 2:
			if (gameActivity.selectedPlayer.getEquipmentGlobe() >= 0) {
				resourceId = getActivity().getResources().getIdentifier(
						itemNames[gameActivity.selectedPlayer
								.getEquipmentGlobe()], null, getActivity()
								.getPackageName());
			}
			break;
		case 4:
			if (gameActivity.selectedPlayer.getEquipmentSpike() >= 0) {
				resourceId = getActivity().getResources().getIdentifier(
						itemNames[gameActivity.selectedPlayer
								.getEquipmentSpike()], null, getActivity()
								.getPackageName());
			}
			break;
		case 5:
			if (gameActivity.selectedPlayer.getEquipmentOther() >= 0) {
				resourceId = getActivity().getResources().getIdentifier(
						itemNames[gameActivity.selectedPlayer
								.getEquipmentOther()], null, getActivity()
								.getPackageName());
			}
			break;
		default:
			break;
		}
		return BitmapFactory.decodeResource(getActivity()
				.getResources(), resourceId);
	}
	
	/**
	 * Uses the same kind codes and index rule as loadEquipmentImage, but takes the name from
	 * equippedItems. A negative index, such as the -100 set at character creation, gives the none
	 * string.
	 */
	private String getEquipmentName(int equipment) {
		String equipmentName = getString(R.string.none);
		switch (equipment) {
		case 3:
			if (gameActivity.selectedPlayer.getEquipmentHelmet() >= 0) {
				equipmentName = ((EquippedItemModel)equippedItems.get(
						gameActivity.selectedPlayer.getEquipmentHelmet())).getItemName();
			}
			break;
		case 1:
			if (gameActivity.selectedPlayer.getEquipmentBat() >= 0) {
				equipmentName = ((EquippedItemModel)equippedItems.get(
						gameActivity.selectedPlayer.getEquipmentBat())).getItemName();
			}
			break;
		case 2:
			if (gameActivity.selectedPlayer.getEquipmentGlobe() >= 0) {
				equipmentName = ((EquippedItemModel)equippedItems.get(
						gameActivity.selectedPlayer.getEquipmentGlobe())).getItemName();
			}
			break;
		case 4:
			if (gameActivity.selectedPlayer.getEquipmentSpike() >= 0) {
				equipmentName = ((EquippedItemModel)equippedItems.get(
						gameActivity.selectedPlayer.getEquipmentSpike())).getItemName();
			}
			break;
		case 5:
			if (gameActivity.selectedPlayer.getEquipmentOther() >= 0) {
				equipmentName = ((EquippedItemModel)equippedItems.get(
						gameActivity.selectedPlayer.getEquipmentOther())).getItemName();
			}
			break;
		default:
			break;
		}
		return equipmentName;
	}
	
	@Override
	public final void onClick(View v) {

		// The tap sound plays before every button, cancel included.
		playTapSound();

		// The first showItemBuy argument is 1 for every slot here; MainMenuFragment's action
		// button passes 0 with kind 0.
		switch (v.getId()) {
		case R.id.button_cancel:
			gameActivity.showMainMenu();
			break;
		// The second argument must match the kind codes used by loadEquipmentImage and getEquipmentName:
		// 3 helmet, 1 bat, 5 other, 2 globe, 4 spike.
		case R.id.button_helmet:
			gameActivity.showItemBuy(1, 3);
			break;
		case R.id.button_bat:
			gameActivity.showItemBuy(1, 1);
			break;
		case R.id.button_other:
			gameActivity.showItemBuy(1, 5);
			break;
		case R.id.button_globe:
			gameActivity.showItemBuy(1, 2);
			break;
		case R.id.button_spike:
			gameActivity.showItemBuy(1, 4);
			break;
		default:
			break;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = _inflater.inflate(R.layout.view_equipment, null);
		// itemNames and equippedItems must be loaded before the slot widgets below, because
		// loadEquipmentImage and getEquipmentName read them.
		itemNames = getActivity().getResources().getStringArray(R.array.items);
		ItemDao itemDao = new ItemDao(getActivity());
		itemDao.open();
		equippedItems = ItemDao.getAllItems();
		itemDao.close();
		// ヘルメット設定
		helmetButton = (ImageButton) view.findViewById(R.id.button_helmet);
		helmetButton.setImageBitmap(loadEquipmentImage(3));
		helmetButton.setOnClickListener(this);
		helmetLabel = (TextView)view.findViewById(R.id.text_helmet);
		helmetLabel.setText(getEquipmentName(3));
		
		batButton = (ImageButton) view.findViewById(R.id.button_bat);
		batButton.setImageBitmap(loadEquipmentImage(1));
		batButton.setOnClickListener(this);
		batLabel = (TextView)view.findViewById(R.id.text_bat);
		batLabel.setText(getEquipmentName(1));

		otherButton = (ImageButton) view.findViewById(R.id.button_other);
		otherButton.setImageBitmap(loadEquipmentImage(5));
		otherButton.setOnClickListener(this);
		otherLabel = (TextView)view.findViewById(R.id.text_other);
		otherLabel.setText(getEquipmentName(5));

		globeButton = (ImageButton) view.findViewById(R.id.button_globe);
		globeButton.setImageBitmap(loadEquipmentImage(2));
		globeButton.setOnClickListener(this);
		globeLabel = (TextView)view.findViewById(R.id.text_globe);
		globeLabel.setText(getEquipmentName(2));

		spikeButton = (ImageButton) view.findViewById(R.id.button_spike);
		spikeButton.setImageBitmap(loadEquipmentImage(4));
		spikeButton.setOnClickListener(this);
		spikeLabel = (TextView)view.findViewById(R.id.text_spike);
		spikeLabel.setText(getEquipmentName(4));

		// Cancel shares the onClick handler with the five slot buttons wired above.
		view.findViewById(R.id.button_cancel).setOnClickListener(this);

		return view;

	}


}
