/*
 * Shared base for the game's fragments, all of which work on the GameActivity's selectedPlayer: it
 * reads and updates that player's abilities, potentials, aging rates, day and stress counters and
 * equipment slots, and saves the player through PlayerDao. onCreate must run first, because it
 * sets gameActivity and random, which many helpers use, and copies the nine current abilities into
 * the saved fields. Random rolls decide potentials and equipment breakage, while ability values
 * pick portrait images and praise names. Dialogs from showDialog close through the listener
 * classes, and the two-button form calls back into onDialogDismissed, which subclasses can
 * override.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.ItemDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.EquippedItemModel;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;
import org.prilelin.tigers_for_googleplay.ui.game.stats.PlayerStats;
import org.prilelin.tigers_for_googleplay.utils.AppManager;
import org.prilelin.tigers_for_googleplay.utils.SoundEffectPlayer;

public abstract class BaseGameFragment extends Fragment{

    /**
     * Created in onCreate, so randomInRange and anything that rolls dice throws a
     * NullPointerException if called before that.
     */
    protected Random random;

    /**
     * Set from getActivity() in onCreate; every player read or write in this class goes through
     * its selectedPlayer.
     */
    protected GameActivity gameActivity;

    /**
     * Copies of the nine abilities as they stood when this fragment was created; nothing in this
     * class refreshes them afterwards.
     */
    protected int savedFieldSkill = 0;
    protected int savedStrongArm = 0;
    protected int savedRun = 0;
    protected int savedEye = 0;
    protected int savedPerformance = 0;
    protected int savedStamina = 0;
    protected int savedAverageHitter = 0;
    protected int savedPowerHitter = 0;
    protected int savedTrust = 0;

    /**
     * Six portrait images ordered by ability band; loadPortrait computes an index from 0 to 5 into
     * this array.
     */
    private static int[] imageResIds = {
            R.drawable.selected_zero_forty,
            R.drawable.selected_forty_eighty,
            R.drawable.selected_eighty_one_twenty,
            R.drawable.selected_one_twenty_one_sixty,
            R.drawable.selected_one_sixty_one_two_hundred,
            R.drawable.selected_two_hundred_up
    };

    @Override
    public void onCreate(Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than GameActivity.
        gameActivity = (GameActivity) getActivity();

        random = new Random();

        // Taken after super.onCreate and the cast, so selectedPlayer must already be set on the
        // activity by the time the fragment is created.
        savedFieldSkill = gameActivity.selectedPlayer.getAbilityFieldSkill();
        savedStrongArm = gameActivity.selectedPlayer.getAbilityStrongArm();
        savedRun = gameActivity.selectedPlayer.getAbilityRun();
        savedEye = gameActivity.selectedPlayer.getAbilityEye();
        savedPerformance = gameActivity.selectedPlayer.getAbilityPerformance();
        savedStamina = gameActivity.selectedPlayer.getAbilityStamina();
        savedAverageHitter = gameActivity.selectedPlayer.getAbilityAverageHitter();
        savedPowerHitter = gameActivity.selectedPlayer.getAbilityPowerHitter();
        savedTrust = gameActivity.selectedPlayer.getAbilityTrust();

    }

    @Override
    public void onResume(){

        super.onResume();

        // Uses the runtime class name, so each subclass is reported under its own name rather than
        // as BaseGameFragment.
        AppManager.trackScreen(getActivity(), this.getClass().getSimpleName());
    }

    /**
     * DismissListener and EmptyDismissListener both call this before closing a dialog.
     */
    protected static void reset(){

    }

    // Returns the delta, or 0 when applying it would leave the 0..255 range
    protected static int boundedDelta(int baseValue, int delta) {
        // The delta is dropped whole, not clamped: base 250 with delta 10 gives 260, so 0 is
        // returned and the value stays at 250.
        if (baseValue + delta > 255) {
            delta = 0;
        } else if (baseValue + delta < 0) {
            delta = 0;
        }
        return delta;
    }

    /**
     * Rolls once from 1 to 100 and maps the roll to one of six fixed potential levels.
     */
    private int randomPotential(){

        int potential;

        int result = randomInRange(100, 1);

        // Rolls 91 to 100 (10%) give 200, 61 to 90 (30%) give 170, 31 to 60 (30%) give 140, 16 to
        // 30 (15%) give 110, 6 to 15 (10%) give 80, and 1 to 5 (5%) give 50.
        if (result > 90) {
            potential = 200;
        } else if (result > 60) {
            potential = 170;
        } else if (result > 30) {
            potential = 140;
        } else if (result > 15) {
            potential = 110;
        } else if (result > 5) {
            potential = 80;
        } else {
            potential = 50;
        }

        return potential;
    }

    /**
     * Higher potential gives a lower rate: potential 200 gives 0.0, potential 140 gives 0.06 and
     * potential 50 gives 0.15.
     */
    private static float agingRate(int potential){

        return (float) ((200 - potential) / 1000.0);
    }

    /**
     * Returns a value from offset to offset + range - 1, so (100, 1) yields 1 to 100; range must
     * be positive or nextInt throws.
     */
    protected final int randomInRange(int range, int offset) {
        return random.nextInt(range) + offset;
    }

    protected final Bitmap loadPortrait(int ability) {

        int id;

        Resources res = getResources();

        // The bands are 0 to 40, 41 to 80, 81 to 120, 121 to 160, 161 to 200, and 201 and above;
        // for example, 120 gives index 2 and 121 gives index 3.
        if (0 <= ability && ability <= 40) {
            id = 0;
        } else if (40 < ability && ability < 81) {
            id = 1;
        } else if (80 < ability && ability < 121) {
            id = 2;
        } else if (120 < ability && ability < 161) {
            id = 3;
        } else if (160 < ability && ability < 201) {
            id = 4;
        } else if (200 < ability) {
            id = 5;
        } else {
            // Reached only for negative abilities, which get the lowest image.
            id = 0;
        }

        return BitmapFactory.decodeResource(res, imageResIds[id]);

    }

    /**
     * No lower or upper bound is checked on the day count.
     */
    protected final void decrementDay() {
        gameActivity.selectedPlayer.setDayCount(gameActivity.selectedPlayer.getDayCount() - 1);
    }

    protected final void incrementDay() {
        gameActivity.selectedPlayer.setDayCount(gameActivity.selectedPlayer.getDayCount() + 1);
    }

    /**
     * whichButton 1 shows a single OK button that only closes the dialog. Value 2 adds OK, which
     * runs onDialogDismissed before closing, and Cancel, which just closes. Any other value shows
     * no buttons.
     */
    protected final void showDialog(int whichButton, String title, String message) {

        AlertDialog.Builder dialog= new AlertDialog.Builder(getActivity());

        dialog.setTitle(title);
        dialog.setMessage(message);

        switch (whichButton) {
            case 1:
                dialog.setPositiveButton(android.R.string.ok, new EmptyDismissListener());
                break;
            case 2:
                dialog.setPositiveButton(android.R.string.ok, new FragmentDismissListener(this));
                dialog.setNegativeButton(android.R.string.cancel, new DismissListener());
                break;
            default:
        }

        dialog.create().show();

    }

    /**
     * Treats value as hundredths split into a whole part and a remainder, for example 350 gives 3
     * and 50, 300 gives 3 alone, and 45 is passed whole.
     */
    protected final String formatValue(int value) {

        StringBuilder sb = new StringBuilder();

        // True for every value from -99 to 99, because integer division truncates toward zero; 0
        // then gets its own format string.
        if (value / 100 == 0) {

            if (value == 0) {
                sb.append(getString(R.string.string_integer, value));
            } else {
                sb.append(getString(R.string.string_decimal, value));
            }

        } else {
            // A remainder of zero selects the format that takes only the whole part.
            if (value % 100 == 0) {

                sb.append(getString(R.string.string_grouped_decimal_integer, value / 100));

            } else {

                sb.append(getString(R.string.string_grouped_decimal, value / 100, value % 100));

            }

        }

        return sb.toString();
    }

    /**
     * Adds one with no upper limit.
     */
    protected final void incrementStress() {
        gameActivity.selectedPlayer.setStressCount(gameActivity.selectedPlayer.getStressCount() + 1);
    }

    /**
     * Hook reached only from the OK button of a showDialog type 2 dialog, through
     * FragmentDismissListener.
     */
    protected void onDialogDismissed(){
        // Do nothing.
    }

    /**
     * Applies the same amount to performance and trust, each checked separately by boundedDelta,
     * so one can change while the other is left alone when it would pass 0 or 255.
     */
    protected final void applyTrainingBonus(int parameter){

        int deltaPerformance = boundedDelta(gameActivity.selectedPlayer.getAbilityPerformance(), parameter);
        int deltaTrust = boundedDelta(gameActivity.selectedPlayer.getAbilityTrust(), parameter);

        gameActivity.selectedPlayer.setAbilityPerformance(gameActivity.selectedPlayer.getAbilityPerformance() + deltaPerformance);
        gameActivity.selectedPlayer.setAbilityTrust(gameActivity.selectedPlayer.getAbilityTrust() + deltaTrust);

    }

    /**
     * Each of the nine potentials gets its own independent roll.
     */
    protected final void randomizePotentials(){

        gameActivity.selectedPlayer.setPotentialFieldSkill(randomPotential());
        gameActivity.selectedPlayer.setPotentialStrongArm(randomPotential());
        gameActivity.selectedPlayer.setPotentialRun(randomPotential());
        gameActivity.selectedPlayer.setPotentialEye(randomPotential());
        gameActivity.selectedPlayer.setPotentialPerformance(randomPotential());
        gameActivity.selectedPlayer.setPotentialStamina(randomPotential());
        gameActivity.selectedPlayer.setPotentialAverageHitter(randomPotential());
        gameActivity.selectedPlayer.setPotentialPowerHitter(randomPotential());
        gameActivity.selectedPlayer.setPotentialTrust(randomPotential());

    }

    /**
     * Derives every aging rate from its potential, so it must run after the potentials are set,
     * for example after randomizePotentials.
     */
    protected final void computeAging(){

        gameActivity.selectedPlayer.setAgingFieldSkill(agingRate(gameActivity.selectedPlayer.getPotentialFieldSkill()));
        gameActivity.selectedPlayer.setAgingStrongArm(agingRate(gameActivity.selectedPlayer.getPotentialStrongArm()));
        gameActivity.selectedPlayer.setAgingRun(agingRate(gameActivity.selectedPlayer.getPotentialRun()));
        gameActivity.selectedPlayer.setAgingEye(agingRate(gameActivity.selectedPlayer.getPotentialEye()));
        gameActivity.selectedPlayer.setAgingPerformance(agingRate(gameActivity.selectedPlayer.getPotentialPerformance()));
        gameActivity.selectedPlayer.setAgingStamina(agingRate(gameActivity.selectedPlayer.getPotentialStamina()));
        gameActivity.selectedPlayer.setAgingAverageHitter(agingRate(gameActivity.selectedPlayer.getPotentialAverageHitter()));
        gameActivity.selectedPlayer.setAgingPowerHitter(agingRate(gameActivity.selectedPlayer.getPotentialPowerHitter()));
        gameActivity.selectedPlayer.setAgingTrust(agingRate(gameActivity.selectedPlayer.getPotentialTrust()));

    }

    /**
     * Ranks only seven abilities (performance and trust are left out), sorts them with
     * ScoreDescendingComparator and uses the first entry for both the praise category and its
     * tier.
     */
    protected final String topAbilityName(){

        Map<String, Integer> abilityMap = new HashMap<String, Integer>();

        abilityMap.put("ABILITY_FIELD_SKILL", gameActivity.selectedPlayer.getAbilityFieldSkill());
        abilityMap.put("ABILITY_STRONG_ARM", gameActivity.selectedPlayer.getAbilityStrongArm());
        abilityMap.put("ABILITY_RUN", gameActivity.selectedPlayer.getAbilityRun());
        abilityMap.put("ABILITY_EYE", gameActivity.selectedPlayer.getAbilityEye());
        abilityMap.put("ABILITY_STAMINA", gameActivity.selectedPlayer.getAbilityStamina());
        abilityMap.put("ABILITY_AVERAGE_HITTER", gameActivity.selectedPlayer.getAbilityAverageHitter());
        abilityMap.put("ABILITY_POWER_HITTER", gameActivity.selectedPlayer.getAbilityPowerHitter());

        List<Map.Entry<String, Integer>> resultList = new ArrayList<Map.Entry<String, Integer>>(abilityMap.entrySet());

        // sort
        Collections.sort(resultList, new ScoreDescendingComparator(this));

        // Tier index: 181 or more gives 2, 121 to 180 gives 1, and anything lower gives 0, so each
        // praise string array needs at least three entries.
        int index = 0;
        if (resultList.get(0).getValue() >= 181) {

            index = 2;

        } else if (resultList.get(0).getValue() >= 121) {

            index = 1;

        } else {

            index = 0;
        }

        // Every key put into the map matches one branch below, so the empty array is always
        // replaced before it is indexed.
        String[] praiseArray = new String[0];

        if (resultList.get(0).getKey().equals("ABILITY_FIELD_SKILL")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_field_skill);
        } else if (resultList.get(0).getKey().equals("ABILITY_STRONG_ARM")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_strong_arm);
        } else if (resultList.get(0).getKey().equals("ABILITY_RUN")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_run);
        } else if (resultList.get(0).getKey().equals("ABILITY_EYE")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_eye);
        } else if (resultList.get(0).getKey().equals("ABILITY_STAMINA")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_stamina);
        } else if (resultList.get(0).getKey().equals("ABILITY_AVERAGE_HITTER")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_average_hitter);
        } else if (resultList.get(0).getKey().equals("ABILITY_POWER_HITTER")) {
            praiseArray = getActivity().getResources().getStringArray(R.array.game_ability_name_power_hitter);
        }

        return praiseArray[index];

    }

    /**
     * Wraps the selected player in PlayerStats and returns that object's model form.
     */
    protected final PlayerStatsModel loadPlayerModel(){

        PlayerStats playerStats = new PlayerStats(gameActivity.selectedPlayer);

        return playerStats.toModel();
    }

    /**
     * Checks five slots in order (bat, globe, helmet, spike, other), rolls once for each occupied
     * slot against that item's crash probability, and collects one message per slot that loses its
     * last copy.
     */
    protected final void checkEquipmentBreakage() {

        // Note:
        // An empty equipment slot = -100

        String message = "";

        // The item list is reloaded on each pass, so a slot sees possession counts after any
        // decrease made for an earlier slot in this call.
        for (int i = 1; i <= 5; i++) {

            ItemDao dbAdapter = new ItemDao(getActivity());
            dbAdapter.open();
            List<EquippedItemModel> itemList = ItemDao.getAllItems();
            dbAdapter.close();

            switch (i) {
                case 1:
                    // Items are looked up in the list by the slot's stored value, used directly as
                    // the list index.
                    if (gameActivity.selectedPlayer.getEquipmentBat() != -100) {
                        // Roll 1..100 against the crash probability in percent. A probability
                        // of 5 breaks on rolls 1..4.
                        if (randomInRange(100, 1) < itemList.get(gameActivity.selectedPlayer.getEquipmentBat()).getItemCrashProbability()) {
                            // Equipment destroyed

                            if (itemList.get(gameActivity.selectedPlayer.getEquipmentBat()).getItemPossession() == 1) {

                                // Only breaking the last owned copy adds to the message and
                                // empties the slot; possession is still decreased in the database.
                                message += getString(R.string.string_equipment_destroyed_last,
                                        itemList.get(gameActivity.selectedPlayer.getEquipmentBat()).getItemName());

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentBat());
                                dbAdapter.close();

                                // remove in player
                                gameActivity.selectedPlayer.setEquipmentBat(-100);
                            } else {

                                // remove in DB
                                dbAdapter.open();
                                // When more copies remain, the count goes down and the slot keeps
                                // the item, with nothing added to the message.
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentBat());
                                dbAdapter.close();

                            }

                        } else {

                            message += "";

                        }
                    } else {

                        message += "";

                    }
                    break;
                case 2:

                    if (gameActivity.selectedPlayer.getEquipmentGlobe() != -100) {
                        // The same roll rule as the bat slot applies here and to the three
                        // remaining slots.
                        if (randomInRange(100, 1) < itemList.get(gameActivity.selectedPlayer.getEquipmentGlobe()).getItemCrashProbability()) {
                            // Equipment destroyed

                            if (itemList.get(gameActivity.selectedPlayer.getEquipmentGlobe()).getItemPossession() == 1) {

                                message += getString(R.string.string_equipment_destroyed_last,
                                        itemList.get(gameActivity.selectedPlayer.getEquipmentGlobe()).getItemName());

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentGlobe());
                                dbAdapter.close();

                                // remove in player
                                gameActivity.selectedPlayer.setEquipmentGlobe(-100);

                            } else {

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentGlobe());
                                dbAdapter.close();

                            }

                        } else {

                            message += "";

                        }
                    } else {

                        message += "";

                    }
                    break;
                case 3:

                    if (gameActivity.selectedPlayer.getEquipmentHelmet() != -100) {
                        if (randomInRange(100, 1) < itemList.get(gameActivity.selectedPlayer.getEquipmentHelmet()).getItemCrashProbability()) {
                            // Equipment destroyed

                            if (itemList.get(gameActivity.selectedPlayer.getEquipmentHelmet()).getItemPossession() == 1) {

                                message += getString(R.string.string_equipment_destroyed_last,
                                        itemList.get(gameActivity.selectedPlayer.getEquipmentHelmet()).getItemName());

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentHelmet());
                                dbAdapter.close();

                                // remove in player
                                gameActivity.selectedPlayer.setEquipmentHelmet(-100);

                            } else {

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentHelmet());
                                dbAdapter.close();

                            }

                        } else {

                            message += "";

                        }
                    } else {

                        message += "";

                    }
                    break;
                case 4:

                    if (gameActivity.selectedPlayer.getEquipmentSpike() != -100) {
                        if (randomInRange(100, 1) < itemList.get(gameActivity.selectedPlayer.getEquipmentSpike()).getItemCrashProbability()) {
                            // Equipment destroyed

                            if (itemList.get(gameActivity.selectedPlayer.getEquipmentSpike()).getItemPossession() == 1) {

                                message += getString(R.string.string_equipment_destroyed_last,
                                        itemList.get(gameActivity.selectedPlayer.getEquipmentSpike()).getItemName());

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentSpike());
                                dbAdapter.close();

                                // remove in player
                                gameActivity.selectedPlayer.setEquipmentSpike(-100);

                            } else {

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentSpike());
                                dbAdapter.close();

                            }

                        } else {

                            message += "";

                        }
                    } else {

                        message += "";

                    }
                    break;
                case 5:

                    if (gameActivity.selectedPlayer.getEquipmentOther() != -100) {
                        if (randomInRange(100, 1) < itemList.get(gameActivity.selectedPlayer.getEquipmentOther()).getItemCrashProbability()) {
                            // Equipment destroyed

                            if (itemList.get(gameActivity.selectedPlayer.getEquipmentOther()).getItemPossession() == 1) {

                                message += getString(R.string.string_equipment_destroyed_last,
                                        itemList.get(gameActivity.selectedPlayer.getEquipmentOther()).getItemName());

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentOther());
                                dbAdapter.close();

                                // remove in player
                                gameActivity.selectedPlayer.setEquipmentOther(-100);

                            } else {

                                // remove in DB
                                dbAdapter.open();
                                ItemDao.decreasePossession(gameActivity.selectedPlayer.getEquipmentOther());
                                dbAdapter.close();

                            }

                        } else {

                            message += "";

                        }
                    } else {

                        message += "";

                    }
                    break;
            }

        }

        // The dialog appears only if at least one slot lost its last copy.
        if (!message.equals("")) {

            showDialog(
                    1,
                    getString(R.string.string_equipment_destroyed),
                    message
            );
        }

    }

    /**
     * Writes the whole in-memory player under its own id, so changes made by the helpers above
     * reach the database only through this call.
     */
    protected final void savePlayer() {

        // modify DB
        PlayerDao playerDao = new PlayerDao(getActivity());
        playerDao.open();
        PlayerDao.updatePlayer(gameActivity.selectedPlayer.getPlayerId(), gameActivity.selectedPlayer);
        playerDao.close();
    }

    /**
     * init is called before every play, and both calls use the current activity.
     */
    protected final void playTapSound(){
        SoundEffectPlayer.getInstance().init(getActivity());
        SoundEffectPlayer.getInstance().play(getActivity(), 0);
    }
}
