/*
 * Checks the game's data screens inside GameActivity: the continuing and retired player lists, the
 * item shop, the equipment slots and the image grid. Each test stores players through
 * GamePlayTest.store, starts the activity on a list, and taps rows through their adapter views. It
 * then runs the main looper so fragment changes take effect. Results are checked both in the
 * visible views and through the DAOs and GamePrefs. openShop makes the usual path: one player, a
 * chosen balance of points, then the shop screen.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.prilelin.tigers_for_googleplay.ui.game.GamePlayTest.current;
import static org.prilelin.tigers_for_googleplay.ui.game.GamePlayTest.pressOk;
import static org.prilelin.tigers_for_googleplay.ui.game.GamePlayTest.start;
import static org.prilelin.tigers_for_googleplay.ui.game.GamePlayTest.store;
import static org.prilelin.tigers_for_googleplay.ui.game.GamePlayTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.ItemDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerRecordDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The game's data screens: player lists, item shop, equipment and the ability grid. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    @Before
    public void setUp() {
        // Gives every media data source a duration of 1000 ms and no prepare delay, so the game's
        // MediaPlayer can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A stored player on day 5 with stress 3. */
    private static int addPlayer(String name, int endNumber) {
        return store(name, 5, 3, 0, endNumber);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view from the adapter and clicks it, using the position as the row id too,
     * then idles so the posted fragment change runs.
     */
    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Opens the continuing list, selects the only player and the shop, with the given points. */
    private static GameActivity openShop(int points) {
        // The only player is stored before the activity starts, so the list built at start shows
        // them as row 0.
        addPlayer("Aoki", 0);
        GameActivity activity = start(1);
        tapRow((ListView) activity.findViewById(R.id.list_view), 0);
        // Points are added after the player has been selected and before the shop opens, so the
        // shop's header shows the new balance.
        new GamePrefs(activity).addToradamaPoint(points);
        activity.showItemBuy(0, 0);
        idle();
        return activity;
    }

    /**
     * The DAO is opened around the static getAllItems call. The id is used as an index into the
     * returned list, so it only finds the item while ids match list positions.
     */
    private static EquippedItemModel item(GameActivity activity, int id) {
        ItemDao dao = new ItemDao(activity);
        dao.open();
        EquippedItemModel item = (EquippedItemModel) ItemDao.getAllItems().get(id);
        dao.close();
        return item;
    }

    @Test
    public void playerListDeletesAPlayerWithRecordAndOpensAnother() {
        int first = addPlayer("Aoki", 0);
        int second = addPlayer("Baba", 0);
        addPlayer("Chiba", 1);
        GameActivity activity = start(1);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Three players are stored, but Chiba has endNumber 1, so the continuing list shows only
        // Aoki and Baba.
        assertEquals(2, list.getAdapter().getCount());

        // the row's button asks, OK deletes the player and the record
        list.getAdapter().getView(0, null, list).findViewById(R.id.playerlist_buttonaction).performClick();
        // OK on the confirmation dialog deletes Aoki's row; the adapter count drops from 2 to 1.
        pressOk();
        assertEquals(1, list.getAdapter().getCount());
        PlayerDao dao = new PlayerDao(activity);
        dao.open();
        assertNull(PlayerDao.findByPlayerId(first));
        assertNull(PlayerRecordDao.loadStats(first));
        // Only the deleted player's record is gone, and Baba's record is still there.
        assertNotNull(PlayerRecordDao.loadStats(second));
        dao.close();

        // the remaining row opens its own player, stress and end number read apart
        tapRow(list, 0);
        // After the delete, row 0 is Baba, and the selected player carries the stress of 3 that
        // addPlayer stored.
        assertEquals(second, activity.selectedPlayer.getPlayerId());
        assertEquals(3, activity.selectedPlayer.getStressCount());
        assertEquals(0, activity.selectedPlayer.getEndNumber());
        assertTrue(current(activity) instanceof MainMenuFragment);
    }

    @Test
    public void retiredListShowsOnlyRetiredPlayers() {
        addPlayer("Aoki", 0);
        addPlayer("Chiba", 1);
        GameActivity activity = start(2);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Aoki (endNumber 0) is left out, and only Chiba (endNumber 1) is listed.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Chiba", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.playerlist_playername)).getText().toString());
        tapRow(list, 0);
        assertTrue(current(activity) instanceof PlayerCardFragment);
    }

    @Test
    public void shopImportsCatalogueAndBuysOnlyWhatThePointsCover() {
        GameActivity activity = openShop(15);
        ListView list = (ListView) activity.findViewById(R.id.target_player_list);
        // The shop lists the whole imported catalogue of 10 items.
        assertEquals(10, list.getAdapter().getCount());
        // The points label is R.string.m068 formatted with the balance of 15.
        assertEquals(activity.getString(R.string.m068, 15), text(activity, R.id.points_text));

        // item 1 costs 30: the dialog says the points are short and nothing changes
        tapRow(list, 1);
        pressOk();
        assertEquals(15, new GamePrefs(activity).getToradamaPoint());
        assertEquals(0, item(activity, 1).getItemPossession());
        // -100 is the bat slot's value from store, unchanged because the purchase was refused.
        assertEquals(-100, activity.selectedPlayer.getEquipmentBat());

        // item 0 costs 10: bought, owned, equipped and saved
        tapRow(list, 0);
        pressOk();
        // 15 - 10 = 5 points left after buying item 0.
        assertEquals(5, new GamePrefs(activity).getToradamaPoint());
        assertEquals(activity.getString(R.string.m068, 5), text(activity, R.id.points_text));
        assertEquals(1, item(activity, 0).getItemPossession());
        // The bat slot now holds 0, the id of the item just bought, and the same value has been
        // saved to the database.
        assertEquals(0, activity.selectedPlayer.getEquipmentBat());
        PlayerDao dao = new PlayerDao(activity);
        dao.open();
        assertEquals(0, PlayerDao.findByPlayerId(activity.selectedPlayer.getPlayerId()).getEquipmentBat());
        dao.close();

        // a new app version imports again over the same ids
        new GamePrefs(activity).setVersionCode(-1);
        // The version code of -1 differs from the app's own, so opening the shop imports the
        // catalogue again; the count stays at 10, so the import does not add duplicates.
        activity.showItemBuy(0, 0);
        idle();
        assertEquals(10, ((ListView) activity.findViewById(R.id.target_player_list)).getAdapter().getCount());
    }

    @Test
    public void equipmentSlotsOpenOwnedItemsToTakeOffAndPutOn() {
        // With 10 points, exactly item 0's price, the player can buy it and ends with 0 points.
        GameActivity activity = openShop(10);
        tapRow((ListView) activity.findViewById(R.id.target_player_list), 0);
        pressOk();

        activity.showLeaderboard();
        idle();
        // The bat slot shows the bought item's name, while the empty helmet slot shows
        // R.string.none and the empty-slot drawable.
        assertEquals("木製バット", text(activity, R.id.text_bat));
        assertEquals(activity.getString(R.string.none), text(activity, R.id.text_helmet));
        ImageButton helmet = (ImageButton) activity.findViewById(R.id.button_helmet);
        assertEquals(R.drawable.equipment_empty, shadowOf(
                ((BitmapDrawable) helmet.getDrawable()).getBitmap()).getCreatedFromResId());

        activity.findViewById(R.id.button_bat).performClick();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.target_player_list);
        // The bat slot's list holds only owned bats, and one was bought.
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        // Tapping the owned bat while it is equipped takes it off (-100), and tapping it again
        // puts it back on (0).
        assertEquals(-100, activity.selectedPlayer.getEquipmentBat());
        tapRow((ListView) activity.findViewById(R.id.target_player_list), 0);
        assertEquals(0, activity.selectedPlayer.getEquipmentBat());

        // The back button returns from the slot's list to the equipment screen, not to the main
        // menu.
        activity.findViewById(R.id.item_shop_back_button).performClick();
        idle();
        assertTrue(current(activity) instanceof EquipmentFragment);
    }

    @Test
    public void imageGridShowsNinePortraitsAndReturnsToHub() {
        addPlayer("Aoki", 0);
        GameActivity activity = start(1);
        tapRow((ListView) activity.findViewById(R.id.list_view), 0);
        activity.showImageGrid();
        idle();
        int[] ids = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5,
                R.id.image6, R.id.image7, R.id.image8, R.id.image9};
        // Each of the nine image views has a drawable set.
        for (int id : ids) {
            assertNotNull(((ImageView) activity.findViewById(id)).getDrawable());
        }
        activity.findViewById(R.id.back_button).performClick();
        idle();
        assertTrue(current(activity) instanceof MainMenuFragment);
    }
}
