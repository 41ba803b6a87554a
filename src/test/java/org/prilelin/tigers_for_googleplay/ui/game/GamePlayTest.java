/*
 * Plays the mini game through GameActivity under Robolectric, pressing buttons and checking the
 * fragment shown in fragment_placeholder, the selected player and what the DAOs store. store
 * writes a player with chosen day, stress and ability values plus an empty record, so a test can
 * start at any point in a career. open then starts the activity on a list and selects that player.
 * Each click is followed by idling the main looper, and some steps advance its clock to let
 * delayed transitions run. Static helpers here are also used by GameDataTest.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.ItemDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerRecordDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The mini game's play flow, driven by the screens' buttons. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @Before
    public void setUp() {
        // Gives every media data source a 1000 ms duration and no prepare delay, so sound playback
        // in the game can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A stored player with every ability at the given value. */
    private static int store(int day, int stress, int ability, int endNumber) {
        return store("Aoki", day, stress, ability, endNumber);
    }

    /** Stores a player and an empty record as character creation does; returns its id. */
    static int store(String name, int day, int stress, int ability, int endNumber) {
        GamePlayersModel p = new GamePlayersModel();
        p.setPlayerName(name);
        p.setPlayerPosition("捕手");
        p.setPlayerAppellation("俊足");
        p.setDayCount(day);
        p.setStressCount(stress);
        // -100 in a slot is shown as empty; GameDataTest shows R.string.none for such a slot.
        p.setEquipmentHelmet(-100);
        p.setEquipmentBat(-100);
        p.setEquipmentGlobe(-100);
        p.setEquipmentSpike(-100);
        p.setEquipmentOther(-100);
        p.setAbilityFieldSkill(ability);
        p.setAbilityStrongArm(ability);
        p.setAbilityRun(ability);
        p.setAbilityEye(ability);
        p.setAbilityPerformance(ability);
        p.setAbilityStamina(ability);
        p.setAbilityAverageHitter(ability);
        p.setAbilityPowerHitter(ability);
        p.setAbilityTrust(ability);
        p.setEndNumber(endNumber);
        // The DAO is opened before its static methods are called and closed after them.
        PlayerDao dao = new PlayerDao(RuntimeEnvironment.getApplication());
        dao.open();
        PlayerDao.insertPlayer(p);
        // The id is read back after the insert as the last row id, and resetStats gives that id
        // its empty record, which PlayerRecordDao.loadStats returns later.
        PlayerDao.syncPlayerId();
        int id = PlayerDao.getLastRowId();
        PlayerRecordDao.resetStats(id);
        dao.close();
        return id;
    }

    private static GamePlayersModel load(int id) {
        PlayerDao dao = new PlayerDao(RuntimeEnvironment.getApplication());
        dao.open();
        GamePlayersModel p = PlayerDao.findByPlayerId(id);
        dao.close();
        return p;
    }

    /**
     * The extra chooses the first screen: 0 character creation, 1 and 2 the player lists, and 3
     * the purchase screen, as the first test checks.
     */
    static GameActivity start(int topButton) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("EXTRA_KEY_CLICK_TOP_BUTTON", topButton);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Runs what setup left queued on the main looper, so the fragment for the extra is in
        // place before the test looks.
        idle(0);
        return activity;
    }

    /** Opens the list of the stored players (continuing or retired) and taps the first one. */
    private static GameActivity open(int topButton) {
        GameActivity activity = start(topButton);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Clicks row 0 with id 0, so the first stored player in that list is selected.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle(0);
        return activity;
    }

    private static void idle(long ms) {
        // 0 runs everything queued now. Any other value advances the main looper's clock by that
        // many ms, so delayed posts that fall due in that time run as well.
        if (ms == 0) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        }
    }

    static Fragment current(GameActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    private static void click(GameActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    static String text(GameActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void pressOk() {
        // Clicks the positive button of the newest alert dialog and then runs what that click
        // queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static int points(GameActivity activity) {
        return new GamePrefs(activity).getToradamaPoint();
    }

    @Test
    public void activityOpensTheScreenItsExtraAsksForWithAdFallbacks() {
        Class<?>[] screens = {CharacterCreateFragment.class, PlayerListFragment.class,
                PlayerListFragment.class, PurchaseFragment.class};
        // Each extra from 0 to 3 starts its own activity, and screens[extra] is the fragment
        // expected for it.
        for (int extra = 0; extra < 4; extra++) {
            GameActivity activity = start(extra);
            assertEquals(screens[extra], current(activity).getClass());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.top_ad).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_ad).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.top_ad_container).getVisibility());
        }
    }

    @Test
    public void newPlayerIsNamedRolledShakenSpentAndStored() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The accelerometer is registered before the activity starts, so the creation screen can
        // listen for shakes.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameActivity activity = start(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        // Confirming with an empty name only shows a toast and leaves the dialog open.
        assertEquals(activity.getString(R.string.sn_insert_name), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Torakichi");
        dialog.findViewById(R.id.button_confirm).performClick();
        assertFalse(dialog.isShowing());
        // "Torakichi" has 9 characters and the screen shows the first 6, "Toraki", which is also
        // the name stored below.
        assertEquals("Toraki", text(activity, R.id.text_name));

        // a shake rerolls the abilities
        int[] labels = {R.id.text_hp_fieldskills, R.id.text_hp_strongarm, R.id.text_hp_run,
                R.id.text_fp_eye, R.id.text_fp_perform, R.id.text_fp_stamina, R.id.text_fp_average,
                R.id.text_fp_power, R.id.text_fp_trust};
        String before = "";
        for (int id : labels) {
            before += text(activity, id) + ",";
        }
        // Two readings 700 ms apart, 0 and then 40 on every axis; the clock is moved 700 ms both
        // on the main looper and in real time, so the gap shows on either clock.
        shake(shadowSensors, 0);
        idle(700);
        sleep(700);
        shake(shadowSensors, 40);
        String after = "";
        for (int id : labels) {
            after += text(activity, id) + ",";
        }
        // The nine ability labels are joined and compared before and after the shake, and the
        // string must have changed.
        assertFalse(before.equals(after));

        // +1 spends a point, Reset gives it back
        int remaining = Integer.parseInt(text(activity, R.id.text_hp_points));
        int power = Integer.parseInt(text(activity, R.id.text_fp_power));
        // +1 on trust takes one point from the pool, and Reset puts the pool back to its value
        // from before.
        click(activity, R.id.button_abilityup_trust);
        assertEquals(remaining - 1, Integer.parseInt(text(activity, R.id.text_hp_points)));
        click(activity, R.id.button_reset);
        assertEquals(remaining, Integer.parseInt(text(activity, R.id.text_hp_points)));
        // Every remaining point goes into power, which empties the pool; confirm is enabled only
        // then, as creationIsRefusedWhilePointsRemain shows.
        for (int i = 0; i < remaining; i++) {
            click(activity, R.id.button_abilityup_power);
        }
        assertTrue(activity.findViewById(R.id.button_confirm).isEnabled());
        click(activity, R.id.button_confirm);

        assertEquals(MainMenuFragment.class, current(activity).getClass());
        GamePlayersModel stored = load(activity.selectedPlayer.getPlayerId());
        assertEquals(text(activity, R.id.text_name), stored.getPlayerName());
        // The stored power equals the rolled value plus every point spent on it, e.g. 40 rolled +
        // 5 spent = 45.
        assertEquals(power + remaining, stored.getAbilityPowerHitter());
        assertEquals(1, stored.getDayCount());
        assertEquals(-100, stored.getEquipmentBat());
        assertFalse(stored.getPlayerAppellation().isEmpty());
        assertTrue(stored.getPotentialTrust() >= 50);
        // A new player starts on day 1, and that day is shown as general_training_date formatted
        // with 1 and 4.
        assertEquals(activity.getString(R.string.general_training_date, 1, 4),
                text(activity, R.id.text_date));

        // Cancel in the name dialog leaves the game
        GameActivity other = start(0);
        // The name dialog's Cancel finishes the new activity instead of leaving it on creation.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_negative).performClick();
        assertTrue(other.isFinishing());
    }

    private static void shake(ShadowSensorManager sensors, float value) {
        // The same value goes on all three axes, with a fixed timestamp of 1.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {value, value, value})
                .setTimestamp(1).build());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it go on with a shorter gap.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aTurnedDeviceOpensTheGameAgainAtItsFirstScreen() {
        store(12, 0, 60, 0);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                        .putExtra("EXTRA_KEY_CLICK_TOP_BUTTON", 1)).setup();
        // recreate() destroys and rebuilds the activity, as a rotation does; the rebuilt one still
        // opens on the continuing list, with the one stored player.
        game.recreate();
        idle(0);
        assertEquals(1, ((ListView) game.get().findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void creationIsRefusedWhilePointsRemain() {
        GameActivity activity = start(0);
        // The name dialog is dismissed without a name, so the pool still holds unspent points.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertFalse(activity.findViewById(R.id.button_confirm).isEnabled());
        click(activity, R.id.button_confirm);
        assertEquals(CharacterCreateFragment.class, current(activity).getClass());
        PlayerDao dao = new PlayerDao(activity);
        dao.open();
        // No player was stored, because no id is listed with endNumber 0.
        assertTrue(PlayerDao.getPlayerIdsByEndNumber(0).isEmpty());
        dao.close();
    }

    @Test
    public void hubLeadsToEachDaysEvent() {
        int id = store(5, 0, 100, 0);
        GameActivity activity = open(1);
        assertEquals("Aoki", text(activity, R.id.text_name));
        assertEquals("捕手", text(activity, R.id.text_position));
        // Day 5 is shown as general_training_date formatted with 1 and 8.
        assertEquals(activity.getString(R.string.general_training_date, 1, 8), text(activity, R.id.text_date));

        // the intro and splash animations run through to the rank and season screens
        Object[][] events = {{5, TrainingFragment.class, 5}, {4, TrainingStatusFragment.class, 5},
                {12, TrainingStatusFragment.class, 13}, {36, GameStatusFragment.class, 43},
                {32, GameOverFragment.class, 33}};
        for (Object[] event : events) {
            activity.selectedPlayer.setDayCount((Integer) event[0]);
            activity.showMainMenu();
            idle(0);
            // Recover is visible only when the day is 5.
            assertEquals(event[0].equals(5) ? View.VISIBLE : View.GONE,
                    activity.findViewById(R.id.button_recover).getVisibility());
            click(activity, R.id.button_training);
            assertEquals(event[1], current(activity).getClass());
            assertEquals(event[2], activity.selectedPlayer.getDayCount());
        }

        Object[][] buttons = {{R.id.button_special, ImageGridFragment.class},
                {R.id.button_action, ItemShopFragment.class}, {R.id.button_equipment, EquipmentFragment.class}};
        for (Object[] button : buttons) {
            // Each button is tried from day 6, with the main menu rebuilt first so it reflects
            // that day.
            activity.selectedPlayer.setDayCount(6);
            activity.showMainMenu();
            idle(0);
            click(activity, (Integer) button[0]);
            assertEquals(button[1], current(activity).getClass());
        }

        // Recover rests a month; Save and quit stores the player
        activity.showMainMenu();
        idle(0);
        // The last loop left the day at 6, so resting moves it to 7.
        click(activity, R.id.button_recover);
        assertEquals(TrainingDetailFragment.class, current(activity).getClass());
        assertEquals(activity.getString(R.string.rest_decrease_stress),
                text(activity, R.id.training_result_first_stat_text));
        click(activity, R.id.training_result_continue_button);
        assertEquals(7, activity.selectedPlayer.getDayCount());
        click(activity, R.id.button_cancel);
        assertTrue(activity.isFinishing());
        // Cancel on the main menu saves before finishing, so the stored day is 7 as well.
        assertEquals(7, load(id).getDayCount());
    }

    @Test
    public void trainingShowsItsResultSavesAndReachesTheNextEventDay() {
        int id = store(3, 0, 60, 0);
        GameActivity activity = open(1);
        click(activity, R.id.button_training);
        // Cancelling the training menu goes back to the main menu without using up day 3.
        click(activity, R.id.training_calcel);
        assertEquals(MainMenuFragment.class, current(activity).getClass());
        assertEquals(3, activity.selectedPlayer.getDayCount());

        click(activity, R.id.button_training);
        click(activity, R.id.training_type_1);
        assertEquals(TrainingDetailFragment.class, current(activity).getClass());
        GamePlayersModel stored = load(id);
        // The training result is saved before Continue is pressed: the stored abilities already
        // match the in-memory player, and stress has gone from 0 to 1.
        assertEquals(activity.selectedPlayer.getAbilityAverageHitter(), stored.getAbilityAverageHitter());
        assertEquals(activity.selectedPlayer.getAbilityEye(), stored.getAbilityEye());
        assertEquals(1, stored.getStressCount());
        click(activity, R.id.training_result_continue_button);

        // day 3's training leads to day 4, the summer tournament
        assertEquals(MainMenuFragment.class, current(activity).getClass());
        // Continue moves day 3 to 4, where the recover button is hidden.
        assertEquals(4, activity.selectedPlayer.getDayCount());
        assertEquals(View.GONE, activity.findViewById(R.id.button_recover).getVisibility());
    }

    @Test
    public void catchBallTrainsTheArmWhateverTheRunning() {
        int id = store(3, 0, 60, 0);
        GameActivity activity = open(1);
        // Running is raised to 255 only in memory; the stored arm must still rise above 60 after
        // the type-6 training.
        activity.selectedPlayer.setAbilityRun(255);
        click(activity, R.id.button_training);
        click(activity, R.id.training_type_6);
        assertTrue(load(id).getAbilityStrongArm() > 60);
    }

    /** Trains a tired, weak player with the training menu's random seeded. */
    private static GameActivity trainSeeded(int stress, int stamina, long seed) {
        // Every ability is set to the stamina argument, with the player on day 5.
        store(5, stress, stamina, 0);
        GameActivity activity = open(1);
        click(activity, R.id.button_training);
        ((BaseGameFragment) current(activity)).random = new Random(seed);
        click(activity, R.id.training_type_1);
        assertEquals(TrainingDetailFragment.class, current(activity).getClass());
        // Both callers' seeds lead to an injury, so the injury row must be shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.injury_row).getVisibility());
        return activity;
    }

    @Test
    public void injuredPlayersNextDayIsTreatment() {
        GameActivity activity = trainSeeded(5, 100, 0);
        String[] injuries = activity.getResources().getStringArray(R.array.injury_text_array);
        // With stress 5, abilities 100 and seed 0, the injury text is entry 1, 2 or 3 of the
        // array.
        assertTrue(Arrays.asList(injuries[1], injuries[2], injuries[3])
                .contains(text(activity, R.id.training_result_injury_text)));
        click(activity, R.id.training_result_continue_button);

        // After the injury the in-memory stress is -1, and the next training press opens the diet
        // treatment result instead of the menu.
        assertEquals(-1, activity.selectedPlayer.getStressCount());
        assertEquals(View.GONE, activity.findViewById(R.id.button_recover).getVisibility());
        click(activity, R.id.button_training);
        assertEquals(activity.getString(R.string.diet_decrease_stress),
                text(activity, R.id.training_result_second_stat_text));
        click(activity, R.id.training_result_continue_button);
        assertEquals(0, activity.selectedPlayer.getStressCount());
        // The treatment takes another day, 5 to 6 to 7, and sets stress back to 0, after which
        // Recover shows again.
        assertEquals(7, activity.selectedPlayer.getDayCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_recover).getVisibility());
    }

    @Test
    public void theAccidentRetiresThePlayer() {
        // With stress 20, abilities 10 and seed 329, the injury is entry 4, the one that ends the
        // career.
        GameActivity activity = trainSeeded(20, 10, 329);
        assertEquals(activity.getResources().getStringArray(R.array.injury_text_array)[4],
                text(activity, R.id.training_result_injury_text));
        click(activity, R.id.training_result_continue_button);
        assertEquals(RetirementFragment.class, current(activity).getClass());
        // The retirement screen moves to the player card after 2600 ms of looper time.
        idle(2600);
        assertEquals(PlayerCardFragment.class, current(activity).getClass());
        // stored as retired: listed under Retired players, no longer under Continue
        assertEquals(0, ((ListView) start(1).findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(1, ((ListView) start(2).findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void tournamentShowsTheRankAddsItsBonusOnceAndBreaksEquipment() {
        int id = store(12, 0, 60, 0);
        GameActivity activity = open(1);
        // after the event both items break: the last bat is taken off, a spare helmet stays on
        ItemDao items = new ItemDao(activity);
        items.open();
        // Each item is inserted from its comma-split fields; the checks below show the first item
        // ending with possession 0 and the second with 1.
        ItemDao.insertItem("0,bat,-,1,10,0,0,0,0,0,0,0,0,0,0,1,101".split(","));
        ItemDao.insertItem("1,helmet,-,3,10,0,0,0,0,0,0,0,0,0,0,2,101".split(","));
        items.close();
        // Slots are set only in memory to item ids 0 and 1, just before the day-12 event starts.
        activity.selectedPlayer.setEquipmentBat(0);
        activity.selectedPlayer.setEquipmentHelmet(1);
        click(activity, R.id.button_training);
        assertEquals(TrainingStatusFragment.class, current(activity).getClass());

        // The rank is the position of the shown title in status_tournament_titles; -1 means it was
        // not found, and 0 is excluded too.
        int rank = Arrays.asList(activity.getResources().getStringArray(R.array.status_tournament_titles))
                .indexOf(text(activity, R.id.titleResult));
        assertTrue(rank >= 1);
        // Rank 1 gives +10, ranks 2 to 6 give +5 and later ranks give 0; e.g. rank 3 stores 60 + 5
        // = 65 performance.
        int bonus = rank == 1 ? 10 : rank < 7 ? 5 : 0;
        // The bonus is stored while the status screen is still showing, before its button is
        // pressed.
        assertEquals(60 + bonus, load(id).getAbilityPerformance());
        click(activity, R.id.ButtonScore);
        assertEquals(MainMenuFragment.class, current(activity).getClass());
        assertEquals(13, activity.selectedPlayer.getDayCount());
        assertEquals(-100, activity.selectedPlayer.getEquipmentBat());
        assertEquals(1, activity.selectedPlayer.getEquipmentHelmet());
        // The last bat is taken off (-100) and the helmet stays on, and the dialog names the bat
        // as the last one destroyed.
        assertEquals(activity.getString(R.string.string_equipment_destroyed_last, "bat"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        items.open();
        assertEquals(0, ((EquippedItemModel) ItemDao.getAllItems().get(0)).getItemPossession());
        assertEquals(1, ((EquippedItemModel) ItemDao.getAllItems().get(1)).getItemPossession());
        items.close();
        click(activity, R.id.button_cancel);
        // Saving on Cancel does not add the bonus a second time.
        assertEquals(60 + bonus, load(id).getAbilityPerformance());
    }

    @Test
    public void seasonEndRecordsTheSeasonAndGivesTitles() {
        int id = store(36, 0, 255, 0);
        GameActivity activity = open(1);
        int before = points(activity);
        click(activity, R.id.button_training);
        assertEquals(GameStatusFragment.class, current(activity).getClass());
        // The plate-appearance text is read before the new season starts, and afterwards it must
        // match the stored record.
        String plateAppearances = text(activity, R.id.status_plateappearaces);
        click(activity, R.id.button_status_newseason);

        PlayerRecordDao dao = new PlayerRecordDao(activity);
        dao.open();
        PlayerStatsModel record = PlayerRecordDao.loadStats(id);
        dao.close();
        assertEquals(activity.getString(R.string.message_plateappearance, record.getPlateAppearance()),
                plateAppearances);
        assertEquals(PersonalTitlesFragment.class, current(activity).getClass());
        pressOk();
        click(activity, R.id.main_menu_button);
        // Closing the titles screen adds at least 5 points.
        assertTrue(points(activity) >= before + 5);
        assertEquals(MainMenuFragment.class, current(activity).getClass());
        // The season takes the player from day 36 to day 43.
        assertEquals(43, activity.selectedPlayer.getDayCount());
    }

    @Test
    public void saveAndExitRetiresByAgeToTheCareerCard() {
        int id = store(156, 0, 100, 0);
        GameActivity activity = open(1);
        click(activity, R.id.button_training);
        click(activity, R.id.button_status_saveandexit);
        assertEquals(RetirementFragment.class, current(activity).getClass());
        // Day 156 ends the career when Save and exit is pressed: retirement type 2 and endNumber 1
        // are stored at once.
        assertEquals(2, current(activity).getArguments().getInt("ARGUMENTS_KEY_RETIREMENT_TYPE"));
        assertEquals(1, load(id).getEndNumber());
        idle(2600);
        assertEquals(PlayerCardFragment.class, current(activity).getClass());
    }

    @Test
    public void draftEndingRewardsAndTurnsPro() {
        int id = store(32, 0, 255, 0);
        GameActivity activity = open(1);
        int before = points(activity);
        click(activity, R.id.button_training);
        assertEquals(GameOverFragment.class, current(activity).getClass());
        pressOk();
        // With every ability at 255, the day-32 event pays exactly 20 points when its dialog is
        // confirmed.
        assertEquals(before + 20, points(activity));
        click(activity, R.id.game_over_close_button);
        assertEquals(MainMenuFragment.class, current(activity).getClass());
        // The main menu now uses the oversea date string, formatted with 1 and 12.
        assertEquals(activity.getString(R.string.oversea_training_date, 1, 12), text(activity, R.id.text_date));
        int performance = load(id).getAbilityPerformance();
        // The stored performance after turning pro lies between 20 and 39.
        assertTrue(performance >= 20 && performance < 40);
    }

    @Test
    public void draftEndingZeroRetiresAfterADelay() {
        int id = store(32, 0, 10, 0);
        GameActivity activity = open(1);
        click(activity, R.id.button_training);
        // With abilities of 10, the game-over screen hides its close button, and the player is
        // stored as retired while the day stays at 32.
        assertEquals(View.GONE, activity.findViewById(R.id.game_over_close_button).getVisibility());
        assertEquals(1, load(id).getEndNumber());
        assertEquals(32, load(id).getDayCount());
        // After 1600 ms the retirement screen appears, and 2600 ms later the player card replaces
        // it.
        idle(1600);
        assertEquals(RetirementFragment.class, current(activity).getClass());
        idle(2600);
        assertEquals(PlayerCardFragment.class, current(activity).getClass());
    }

    @Test
    public void careerCardShowsTotalsBonusAndShares() {
        // Day 200 with endNumber 1, so the player is listed among the retired and opens on the
        // card.
        int id = store(200, 0, 100, 1);
        PlayerStatsModel season = new PlayerStatsModel();
        season.setPlateAppearance(12000);
        season.setAtBats(10000);
        season.setHitCount(3125);
        season.setHomeRun(210);
        PlayerRecordDao dao = new PlayerRecordDao(RuntimeEnvironment.getApplication());
        dao.open();
        PlayerRecordDao.addStats(id, season);
        dao.close();

        GameActivity activity = open(2);
        assertEquals(PlayerCardFragment.class, current(activity).getClass());
        assertEquals(activity.getString(R.string.string_times, 3125), text(activity, R.id.card_hit_count));
        // 3125 hits in 10000 at bats is 0.3125, shown as ".312"; the fourth digit is not rounded
        // up.
        assertEquals(".312", text(activity, R.id.card_average));
        click(activity, R.id.finish_button);
        assertEquals(PlayerListFragment.class, current(activity).getClass());

        int before = points(activity);
        // This transition ends on an OK dialog that adds 15 points.
        activity.showTransitionResult(0);
        idle(0);
        pressOk();
        assertEquals(before + 15, points(activity));
        click(activity, R.id.social_line_button);
        Intent line = shadowOf(activity).getNextStartedActivity();
        // The first share button targets the package named in line_package_name and attaches a
        // file-scheme URI.
        assertEquals(activity.getString(R.string.line_package_name), line.getPackage());
        assertEquals("file", ((Uri) line.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        click(activity, R.id.social_twitter_button);
        // The second share button targets the package named in twitter_package_name.
        assertEquals(activity.getString(R.string.twitter_package_name),
                shadowOf(activity).getNextStartedActivity().getPackage());
        // From the list reached after the career card, a second finish press finishes the
        // activity.
        click(activity, R.id.finish_button);
        assertTrue(activity.isFinishing());
    }
}
