/*
 * Lists items in one of two modes chosen by a fragment argument. Purchase mode (type 0) shows
 * every item with the player's point balance and buys an item on tap after a confirmation dialog.
 * The other mode lists the owned items of one category and equips or unequips on tap. Both paths
 * end in applySelection, which reloads the list from ItemDao, writes the chosen item into the slot
 * for its category and saves the player. onCreate reads the mode that onCreateView relies on, and
 * in purchase mode it reloads the item table from a bundled CSV when the app version changes.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.adapter.EquippedItemAdapter;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.ItemDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

public final class ItemShopFragment extends BaseGameFragment implements
        OnClickListener, OnItemClickListener {

    private ListView listView;
    private LinearLayout buttonLayout;
    private TextView pointsText;

    /**
     * The list the adapter shows. selectedPosition indexes into it and is reused after each
     * reload.
     */
    private List<EquippedItemModel> items;

    private EquippedItemAdapter adapter;

    /**
     * 0 means purchase mode; any other value means the equip mode for itemType.
     */
    private int purchaseType;
    private int itemType;
    /**
     * Set on tap. In purchase mode it is set only when the item is affordable, so the dismissed
     * dialog acts on that position.
     */
    private int selectedPosition;
    /**
     * Local copy of the stored point balance. It is read in onCreateView and lowered in
     * onDialogDismissed together with the stored value.
     */
    private int points;

    /**
     * Reloads items, updates the equipment slot for the selected item's category, saves the player
     * and rebuilds the list so the adapter shows the new equipment. Example in equip mode: tapping
     * the bat already equipped stores -100 in the bat slot, and tapping a different bat stores its
     * id. In purchase mode the bought item is always equipped.
     */
    private void applySelection() {
        ItemDao itemDao = new ItemDao(getActivity());
        // The static ItemDao queries below run between this instance's open and close.
        itemDao.open();

        if (purchaseType == 0) {
            // The possession count is raised before the reload, so the fresh list includes the new
            // count.
            ItemDao.increasePossession(items.get(selectedPosition).getItemId());
            items = ItemDao.getAllItems();

        } else {
            items = ItemDao.findOwnedByCategory(itemType);
        }

        itemDao.close();

        // The category of the reloaded entry at selectedPosition picks the slot: 1 bat, 2 globe, 3
        // helmet, 4 spike, 5 other. Any other category changes no slot, but the player is still
        // saved.
        switch (items.get(selectedPosition).getItemCategory()) {
            case 1:
                if (purchaseType == 0) {
                    gameActivity.selectedPlayer.setEquipmentBat(items.get(
                            selectedPosition).getItemId());

                } else {
                    if (items.get(selectedPosition).getItemId() == gameActivity.selectedPlayer
                            .getEquipmentBat()) {
                        gameActivity.selectedPlayer
                        .setEquipmentBat(-100);

                    } else {
                        gameActivity.selectedPlayer.setEquipmentBat(items.get(
                                selectedPosition).getItemId());
                    }
                }
                break;

            case 2:
                if (purchaseType == 0) {
                    gameActivity.selectedPlayer.setEquipmentGlobe(items.get(
                            selectedPosition).getItemId());

                } else {
                    if (items.get(selectedPosition).getItemId() == gameActivity.selectedPlayer
                            .getEquipmentGlobe()) {
                        gameActivity.selectedPlayer.setEquipmentGlobe(-100);

                    } else {
                        gameActivity.selectedPlayer.setEquipmentGlobe(items.get(
                                selectedPosition).getItemId());
                    }
                }
                break;

            case 3:
                if (purchaseType == 0) {
                    gameActivity.selectedPlayer.setEquipmentHelmet(items.get(
                            selectedPosition).getItemId());
                } else {

                    if (items.get(selectedPosition).getItemId() == gameActivity.selectedPlayer
                            .getEquipmentHelmet()) {
                        gameActivity.selectedPlayer
                                .setEquipmentHelmet(-100);

                    } else {
                        gameActivity.selectedPlayer
                                .setEquipmentHelmet(items.get(selectedPosition)
                                        .getItemId());
                    }
                }
                break;

            case 4:
                if (purchaseType == 0) {
                    gameActivity.selectedPlayer.setEquipmentSpike(items.get(
                            selectedPosition).getItemId());
                } else {
                    if (items.get(selectedPosition).getItemId() == gameActivity.selectedPlayer
                            .getEquipmentSpike()) {
                        gameActivity.selectedPlayer.setEquipmentSpike(-100);
                    } else {
                        gameActivity.selectedPlayer.setEquipmentSpike(items.get(
                                selectedPosition).getItemId());
                    }
                }
                break;

            case 5:
                // The same toggle as the other slots, written as one condition: only equip mode
                // with the already equipped item clears the slot; every other case equips.
                if (purchaseType != 0
                        && items.get(selectedPosition).getItemId() == gameActivity.selectedPlayer
                                .getEquipmentOther()) {
                    gameActivity.selectedPlayer
                            .setEquipmentOther(-100);

                } else {
                    gameActivity.selectedPlayer
                    .setEquipmentOther(items.get(selectedPosition).getItemId());
                }
                break;
        }
        savePlayer();

        adapter = new EquippedItemAdapter(getActivity(), items,
                gameActivity.selectedPlayer);

        // A new adapter replaces the old one, is set on the list, and the list scrolls back to the
        // chosen position.
        adapter.notifyDataSetInvalidated();

        listView.setAdapter(adapter);
        listView.invalidate();
        listView.setSelection(selectedPosition);
    }

    @Override
    protected void onDialogDismissed() {
        super.onDialogDismissed();
        points -= items.get(selectedPosition).getItemPrice();
        pointsText.setText(getString(R.string.m068, points));
        // The price is read before applySelection reloads items, so it comes from the list the
        // user saw.
        new GamePrefs(getActivity()).addToradamaPoint(-items
                .get(selectedPosition).getItemPrice());
        applySelection();
    }

    @Override
    public void onClick(View v) {
        playTapSound();
        switch (v.getId()) {
            case R.id.item_shop_back_button:
                // The back button returns to the main menu from purchase mode and to the
                // leaderboard from equip mode.
                if (purchaseType == 0) {
                    gameActivity.showMainMenu();
                } else {
                    gameActivity.showLeaderboard();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        purchaseType = args
                .getInt("ARGUMENTS_KEY_ITEM_BUY_FRAGMENT_TYPE");
        itemType = args.getInt("ARGUMENTS_KEY_ITEM_TYPE");

        if (purchaseType == 0) {
            // Stays 0 if the package lookup fails, which still differs from any stored code other
            // than 0 and so can trigger a reload.
            int versionCode = 0;
            final PackageManager packageManager =
                    getActivity().getPackageManager();

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
                versionCode = packageInfo.versionCode;

            } catch (final NameNotFoundException e) {
                e.printStackTrace();
            }

            // Reload the item data from the bundled CSV whenever the app version changes.
            final GamePrefs pref =
                    new GamePrefs(getActivity());
            if (pref.getVersionCode() != versionCode) {
                pref.setVersionCode(versionCode);
                final String filename = getString(R.string.game_m042);

                InputStream inputstream = null;
                try {
                    inputstream = getActivity().getResources().getAssets()
                            .open(filename);
                    BufferedReader bufferReader = new BufferedReader(
                            new InputStreamReader(inputstream));
                    String str;

                    ItemDao itemDao = new ItemDao(getActivity());
                    itemDao.open();

                    // Each line becomes one item row. String.split drops trailing empty fields, so
                    // a line ending in commas yields a shorter array.
                    while ((str = bufferReader.readLine()) != null) {
                        String[] tmp = str.split(",");
                        ItemDao.insertItem(tmp);
                    }

                    itemDao.close();
                } catch (IOException e) {
                    // I/O failures while reading or closing are rethrown unchecked, so onCreate
                    // ends with an exception.
                    throw new RuntimeException("Error in reading CSV file: " + e);
                } finally {
                    if (inputstream != null) {
                        try {
                            inputstream.close();
                        } catch (IOException e) {
                            throw new RuntimeException("Error while closing input stream: " + e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_item_shop, null);

        listView = (ListView) v.findViewById(R.id.target_player_list);
        buttonLayout = (LinearLayout) v.findViewById(R.id.button_layout);

        // Only purchase mode shows the button layout and the points text. pointsText is assigned
        // only here, and onDialogDismissed writes to it.
        if (purchaseType == 0) {
            ItemDao itemDao = new ItemDao(getActivity());
            itemDao.open();

            items = ItemDao.getAllItems();
            itemDao.close();

            adapter = new EquippedItemAdapter(
                    getActivity(), items, gameActivity.selectedPlayer);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            buttonLayout.setVisibility(View.VISIBLE);
            pointsText = (TextView) v.findViewById(R.id.points_text);

            points = new GamePrefs(getActivity()).getToradamaPoint();
            pointsText.setText(getString(R.string.m068, points));

        } else {
            // INVISIBLE, unlike GONE, hides the button layout but keeps the space it takes in the
            // layout.
            buttonLayout.setVisibility(View.INVISIBLE);

            ItemDao itemDao = new ItemDao(getActivity());
            itemDao.open();

            items = ItemDao.findOwnedByCategory(itemType);
            itemDao.close();

            adapter = new EquippedItemAdapter(getActivity(), items, gameActivity.selectedPlayer);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
        v.findViewById(R.id.item_shop_back_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playTapSound();
        if (purchaseType == 0) {
            String title;
            String message;

            int dialogType;

            // A purchase is allowed when the balance is equal to or greater than the price.
            // Example: 10 points buy an item costing 10 (dialog type 2, position stored) but not
            // one costing 11 (dialog type 1, position unchanged).
            if (points - items.get(position).getItemPrice() >= 0) {
                title = getString(R.string.m032);

                message = getString(R.string.m031, items.get(position).getItemName());

                dialogType = 2;
                selectedPosition = position;

            } else {
                title = getString(R.string.m030);

                message = getString(R.string.m029, items.get(position).getItemName());

                dialogType = 1;
            }

            showDialog(dialogType, title, message);

        } else {

            // Equip mode applies the choice at once, with no dialog.
            selectedPosition = position;
            applySelection();
        }
    }
}
