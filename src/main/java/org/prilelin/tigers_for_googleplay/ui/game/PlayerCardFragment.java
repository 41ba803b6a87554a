/*
 * Shows the selected player's card: name, position, appellation, career record loaded from
 * PlayerRecordDao, batting average and salary. The transition type read from the arguments picks
 * one of two modes. Type 0 may offer a reward dialog and makes the finish button close the
 * activity and stop the music. Any other value sends the finish button back to the player list.
 * Any button click snapshots the card view, and each share button writes that bitmap to external
 * storage and sends it by ACTION_SEND to a set package.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.dao.PlayerRecordDao;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.PlayerStatsModel;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;

public final class PlayerCardFragment extends BaseGameFragment implements View.OnClickListener{

    /**
     * The inflated root view, kept so onClick can capture it as a bitmap.
     */
    private View cardView;
    private int transitionType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // getArguments() must be non-null and should hold this key; a missing key reads as 0,
        // which selects the main-menu mode.
        transitionType = getArguments().getInt("ARGUMENTS_KEY_TRANSITION_TYPE");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // card view
	    View rootView = inflater.inflate(R.layout.game_player_card_layout, null);

        // button
        ImageButton finishButton = (ImageButton) rootView.findViewById(R.id.finish_button);
        finishButton.setOnClickListener(this);

        rootView.findViewById(R.id.social_twitter_button).setOnClickListener(this);
        rootView.findViewById(R.id.social_line_button).setOnClickListener(this);

        // Stats are loaded once per view creation, so the card shows the record as it is stored
        // when the view is built.
        PlayerRecordDao playerRecordDao = new PlayerRecordDao(getActivity());
        playerRecordDao.open();
        PlayerStatsModel playerStatsModel = PlayerRecordDao.loadStats(gameActivity.selectedPlayer.getPlayerId());
        playerRecordDao.close();

        // name
        ((TextView)rootView.findViewById(R.id.card_player_name)).setText(
                gameActivity.selectedPlayer.getPlayerName()
        );

        // position
        ((TextView)rootView.findViewById(R.id.card_player_position)).setText(
                gameActivity.selectedPlayer.getPlayerPosition()
        );

        // praise
        ((TextView)rootView.findViewById(R.id.card_player_appellation)).setText(
                gameActivity.selectedPlayer.getPlayerAppellation()
        );

        // Stats
        ((TextView)rootView.findViewById(R.id.card_plate_appearance)).setText(
                getString(R.string.string_plate_appearance, playerStatsModel.getPlateAppearance())
        );

        ((TextView)rootView.findViewById(R.id.card_four_ball)).setText(
                getString(R.string.string_at_bat, playerStatsModel.getFourBall())
        );

        ((TextView)rootView.findViewById(R.id.card_dead_ball)).setText(
                getString(R.string.string_at_bat, playerStatsModel.getDeadBall())
        );

        ((TextView)rootView.findViewById(R.id.card_sacrifice_fly)).setText(
                getString(R.string.string_times, playerStatsModel.getSacrificeFly())
        );

        ((TextView)rootView.findViewById(R.id.card_sacrifice_bunt)).setText(
                getString(R.string.string_at_bat, playerStatsModel.getSacrificeBunt())
        );

        ((TextView)rootView.findViewById(R.id.card_hit_count)).setText(
                getString(R.string.string_times, playerStatsModel.getHitCount())
        );

        ((TextView)rootView.findViewById(R.id.card_single_hit)).setText(
                getString(R.string.string_times, playerStatsModel.getSingleHit())
        );

        ((TextView)rootView.findViewById(R.id.card_double_hit)).setText(
                getString(R.string.string_times, playerStatsModel.getDoubleHit())
        );

        ((TextView)rootView.findViewById(R.id.card_triple_hit)).setText(
                getString(R.string.string_times, playerStatsModel.getTripleHit())
        );

        ((TextView)rootView.findViewById(R.id.card_home_run)).setText(
                getString(R.string.string_times, playerStatsModel.getHomeRun())
        );

        ((TextView)rootView.findViewById(R.id.card_mistake)).setText(
                getString(R.string.string_at_bat, playerStatsModel.getMistake())
        );

        ((TextView)rootView.findViewById(R.id.card_steal)).setText(
                getString(R.string.string_at_bat, playerStatsModel.getSteal())
        );

        ((TextView)rootView.findViewById(R.id.card_r_b_i)).setText(
                getString(R.string.string_points, playerStatsModel.getRbi())
        );

        // Batting average: with no at-bats the raw text is "0"; otherwise it is hits / at-bats as
        // float text.
        String rawPercentage;
        String displayPercentage;
        String displaySalary;

        // batting average
        if (playerStatsModel.getAtBats() == 0) {

            rawPercentage = "0";
        } else {
            rawPercentage = Float.toString(
                    (float) playerStatsModel.getHitCount() / playerStatsModel.getAtBats()
            );
        }

        // Raw text shorter than four characters, such as "0", "0.0" or "1.0", switches to the
        // model's ratio plus the percent string. For example, 27 hits in 100 at-bats gives "0.27",
        // which is kept.
        if (rawPercentage.length() < 4) {
            displayPercentage = Float.toString(playerStatsModel.getRatio()) + getString(R.string.percent);
        } else {
            // The first character is then cut and at most four are shown: 1 hit in 3 at-bats gives
            // "0.33333334", displayed as ".333".
            displayPercentage = rawPercentage;
        }

        ((TextView)rootView.findViewById(R.id.card_average)).setText(
                displayPercentage.substring(1, Math.min(5, displayPercentage.length()))
        );


        // The salary goes through formatValue, so the stored value is split into hundreds and a
        // remainder.
        displaySalary = formatValue(playerStatsModel.getAnnualSalary());

        ((TextView)rootView.findViewById(R.id.card_salary)).setText(
                displaySalary
        );

        // This check runs on every onCreateView in type 0. Hits of 3000 or more give 10 points;
        // otherwise 2000 or more give 5. A separate 200 home runs gives 5 more, so the total is 0,
        // 5, 10 or 15.
        if(transitionType == 0){

            String msg = "";
            int rewardPoint = 0;

            if(playerStatsModel.getHitCount() >= 3000){

                msg += getString(R.string.string_reason_hit_3000);
                rewardPoint += 10;

            }else if(playerStatsModel.getHitCount() >= 2000) {

                msg += getString(R.string.string_reason_hit_2000);
                rewardPoint += 5;
            }

            if(playerStatsModel.getHomeRun() >= 200) {

                msg += getString(R.string.string_reason_homerun_200);
                rewardPoint += 5;
            }


            // The dialog appears only when some bonus applies, and the points are granted only
            // through its OK button.
            if(rewardPoint > 0) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                dialog.setTitle(getString(R.string.string_special_bonus_title));
                dialog.setMessage(
                        getString(
                                R.string.string_special_bonus_message,
                                msg,
                                rewardPoint
                        )
                );
                dialog.setPositiveButton(android.R.string.ok, new RewardDismissListener(this, rewardPoint));
                dialog.create().show();
            }
        }

        // Stored before returning so that onClick can snapshot this view.
        cardView = rootView;

        if(transitionType == 0) {

            finishButton.setImageResource(R.drawable.contents_button_back_mainmenu_selector);
        }else{

            finishButton.setImageResource(R.drawable.contents_button_back_selector);
        }

        return rootView;
    }

	@Override
	public final void onClick(View view) {

        // The snapshot is taken before the switch, so it happens for the finish button too.
        playTapSound();

        // Enabling the drawing cache makes getDrawingCache return the rendered card, and
        // createBitmap copies it into a separate bitmap.
        cardView.setDrawingCacheEnabled(true);
        Bitmap cardBitmap = Bitmap.createBitmap(cardView.getDrawingCache());

        switch (view.getId()) {

            // back button
			case R.id.finish_button:

                if(transitionType == 0){

                    // BGM is stopped and released after finishing, only in main-menu mode.
                    gameActivity.finish();

                    BgmPlayer.getInstance().stop();
                    BgmPlayer.getInstance().release();

                }else {

                    gameActivity.showPlayerList();
                }

				break;

            case R.id.social_line_button:

                // Each share writes the same file path, so a later share overwrites the previous
                // image.
                File imageFile = saveBitmapToFile(cardBitmap);

                Uri uri = Uri.fromFile(imageFile);

                Intent lineIntent = new Intent(Intent.ACTION_SEND);
                lineIntent.setType("text/plain");

                lineIntent.putExtra(Intent.EXTRA_TEXT, "");
                // This type replaces the text/plain set above, so the intent goes out as
                // image/png.
                lineIntent.setType("image/png");
                lineIntent.putExtra(Intent.EXTRA_STREAM, uri);

                // Restricts the intent to one app; if it is not installed, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                lineIntent.setPackage(getString(R.string.line_package_name));

                try	{
                    startActivity(lineIntent);
                }
                catch(ActivityNotFoundException e){

                    Toast.makeText(getActivity(), R.string.line_package_not_found, Toast.LENGTH_LONG).show();
                }


                break;

            case R.id.social_twitter_button:

                // The same snapshot and file handling as the LINE branch, sent with a generic
                // image type to the Twitter package from resources.
                File tweetFile = saveBitmapToFile(cardBitmap);
                Intent tweetIntent = new Intent(Intent.ACTION_SEND, null);
                tweetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                tweetIntent.setType("image/*");
                tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tweetFile));
                tweetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tweetIntent.setPackage(this.getString(R.string.twitter_package_name));

                try {
                    startActivity(tweetIntent);
                }
                catch (ActivityNotFoundException e) {

                    Toast.makeText(getActivity(), R.string.twitter_package_not_found, Toast.LENGTH_LONG).show();
                }

                break;
		}

	}

    /**
     * Writes the bitmap as JPEG at quality 100 to a fixed name under a directory on external
     * storage, creating the directory first if needed.
     */
    private File saveBitmapToFile(Bitmap bitmap) {

        FileOutputStream fileOutputStream = null;

        String dirPath =  Environment.getExternalStorageDirectory() + getString(R.string.cache_dir_path);
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        String filePath = getString(R.string.cache_file_name);

        try {
            fileOutputStream = new FileOutputStream(new File(dirFile, filePath));
            // Write errors are only printed; the File is returned either way, so the caller may
            // receive a path to a file that was not written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        }
        catch (FileNotFoundException e) {

            e.printStackTrace();
        }
        catch (IOException e) {

            e.printStackTrace();
        }

        // Builds the same path that was opened for writing above.
        return new File(dirFile + "/" + filePath);
    }

}
