/*
 * Applies a version diff to the local database on a background thread, then continues startup with
 * login. syncData inserts each "recode" table and downloads each card's image. It updates photo
 * show flags in history and deletes the ids listed under "delete", all inside one begin/end
 * transaction on the card DAO. The new version id is saved only after every step succeeds.
 * Progress goes to the activity's bar (maximum 10000), first as a per-card share and then as fixed
 * marks from 5500 to 9500. onPostExecute runs on the UI thread and either starts login or shows
 * the finish/retry dialog.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;

import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.LoginRequest;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.dao.HistoryDao;
import org.prilelin.tigers_for_googleplay.db.dao.PlaceCategoryDao;
import org.prilelin.tigers_for_googleplay.db.dao.PlaceDao;
import org.prilelin.tigers_for_googleplay.db.dao.RareLevelDao;
import org.prilelin.tigers_for_googleplay.db.dao.SpecialPlaceDao;
import org.prilelin.tigers_for_googleplay.model.VerModel;

final class DataSyncTask extends AsyncTask {
    /**
     * Package-private so ToastRunnable can reach the activity as its Toast context.
     */
    final MainActivity activity;
    /**
     * Handler from the thread that created the task; the failure Toast is posted through it
     * because syncData runs on the worker thread.
     */
    private Handler handler;

    DataSyncTask(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    private Boolean syncData(VerModel... verModel) {
        // Only the first model is used; it is the single element VersionCallback passes to
        // execute.
        VerModel model = verModel[0];
        CardDao cardDao = new CardDao(this.activity);
        PlaceDao placeDao = new PlaceDao(this.activity);
        PlaceCategoryDao placeCategoryDao = new PlaceCategoryDao(this.activity);
        SpecialPlaceDao specialPlaceDao = new SpecialPlaceDao(this.activity);
        new HistoryDao(this.activity);
        RareLevelDao rareLevelDao = new RareLevelDao(this.activity);
        // Every insert, update and delete below runs after this call and before endTransaction in
        // the finally block. markTransactionSuccessful is reached only if no step throws.
        cardDao.beginTransaction();
        try {
            JSONObject cards = model.getCards();
            if (cards != null) {
                // Card inserts share a progress step derived from the card count n: n/20000,
                // floored to four decimals, then multiplied by 1000. For 200 cards that is 0.01 →
                // 10, so the bar is published at 0, 10, … 1990. Below 20 cards the floored value
                // is 0 and the bar stays at 0 throughout this loop.
                double value = cards.length() / 10000.0 / 2.0;
                int progressStep = (int) (new BigDecimal(String.valueOf(value)).setScale(4, RoundingMode.FLOOR).doubleValue() * 1000.0d);
                int progress = 0;
                Iterator keys = cards.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    cardDao.insertFromJson(cards.getJSONObject(key));
                    // Each card's image is fetched right after its row is inserted. downloadImage
                    // returns true for an empty name or a missing remote file, and false on other
                    // URL or I/O errors.
                    boolean downloaded = this.activity.downloadImage(cards.getJSONObject(key).getString("file_name"));
                    publishProgress(new Integer[]{progress});
                    progress += progressStep;
                    // A failed download first posts the Toast to the handler's thread and then
                    // throws. The catch below turns that into a false result, so the version is
                    // not saved and the failure dialog appears.
                    if (!downloaded) {
                        handler.post(new ToastRunnable(this));
                        throw new RuntimeException();
                    }
                }
            }
            JSONObject places = model.getPlaces();
            if (places != null) {
                Iterator keys = places.keys();
                while (keys.hasNext()) {
                    placeDao.insertFromJson(places.getJSONObject((String) keys.next()));
                }
            }
            // From here progress jumps to one fixed mark per table, ending at 9500; LoginCallback
            // sets 10000 on an already-logged-in reply.
            publishProgress(new Integer[]{5500});
            JSONObject placeCategories = model.getPlaceCategories();
            if (placeCategories != null) {
                Iterator keys = placeCategories.keys();
                while (keys.hasNext()) {
                    placeCategoryDao.insertFromJson(placeCategories.getJSONObject((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{6000});
            JSONObject placeSpecials = model.getPlaceSpecials();
            if (placeSpecials != null) {
                Iterator keys = placeSpecials.keys();
                while (keys.hasNext()) {
                    specialPlaceDao.insertFromJson(placeSpecials.getJSONObject((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{6500});
            JSONObject photos = model.getPhotos();
            if (photos != null) {
                Iterator keys = photos.keys();
                while (keys.hasNext()) {
                    String photoId = (String) keys.next();
                    // Photos are not stored as rows. The show_flag string is parsed to an int and
                    // applied to the history entry keyed by the app URI plus "/detail/?photo_id="
                    // and the photo id. A non-numeric flag throws NumberFormatException and fails
                    // the whole sync.
                    HistoryDao.updateShowFlag(this.activity.getAppSession().getAppUri().toString() + "/detail/?photo_id=" + photoId, Integer.parseInt(photos.getJSONObject(photoId).getString("show_flag")));
                }
            }
            publishProgress(new Integer[]{7000});
            JSONObject rareLevels = model.getRareLevels();
            if (rareLevels != null) {
                Iterator keys = rareLevels.keys();
                while (keys.hasNext()) {
                    rareLevelDao.insertFromJson(rareLevels.getJSONObject((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{7500});
            JSONObject delCards = model.getDelCards();
            if (delCards != null) {
                Iterator keys = delCards.keys();
                while (keys.hasNext()) {
                    // In each delete table only the values are used, read as int ids; the keys are
                    // ignored.
                    cardDao.deleteById(delCards.getInt((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{8000});
            JSONObject delPlaces = model.getDelPlaces();
            if (delPlaces != null) {
                Iterator keys = delPlaces.keys();
                while (keys.hasNext()) {
                    placeDao.deleteById(delPlaces.getInt((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{8500});
            JSONObject delPlaceCategories = model.getDelPlaceCategories();
            if (delPlaceCategories != null) {
                Iterator keys = delPlaceCategories.keys();
                while (keys.hasNext()) {
                    placeCategoryDao.deleteById(delPlaceCategories.getInt((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{9000});
            JSONObject delPlaceSpecials = model.getDelPlaceSpecials();
            if (delPlaceSpecials != null) {
                Iterator keys = delPlaceSpecials.keys();
                while (keys.hasNext()) {
                    specialPlaceDao.deleteById(delPlaceSpecials.getInt((String)  keys.next()));
                }
            }
            publishProgress(new Integer[]{9500});
                JSONObject delRareLevels = model.getDelRareLevels();
                if (delRareLevels != null) {
                    Iterator keys = delRareLevels.keys();
                    while (keys.hasNext()) {
                        rareLevelDao.deleteById(delRareLevels.getInt((String)  keys.next()));
                    }
                }
            // Reached only when no earlier step threw; endTransaction in finally runs on both
            // paths.
            CardDao.markTransactionSuccessful();
            SharedPreferences.Editor edit = this.activity.prefs.edit();
            // Saving the version last means a failed sync keeps the old version, so the next
            // requestVersion asks for the same diff again.
            edit.putLong(this.activity.getString(R.string.shared_preferences_key_version), model.getVersionId());
            edit.apply();
            return true;
        }catch(Exception e){
            // Any exception, including the one thrown after a failed download, becomes false for
            // onPostExecute.
            e.printStackTrace();
            return false;
        }finally {
            cardDao.endTransaction();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // execute was given a VerModel[], which as an Object[] becomes params itself rather than
        // being wrapped, so this cast holds.
        VerModel[] verModelArr = (VerModel[]) params;
        return this.syncData(verModelArr);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        activity.dismissProgressDialog();

        // On success, startup continues with login using the stored uid (-1 if none is stored).
        if (success) {
            long uid = this.activity.prefs.getLong(this.activity.getString(R.string.shared_preferences_key_uid), -1);
            this.activity.callApi(new LoginRequest(this.activity, uid), new LoginCallback(this.activity));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.request_fail_message);
            builder.setNegativeButton(R.string.finish, new FinishOnClickListener(this.activity));
            builder.setPositiveButton(R.string.retry, new MainDialogClickListener(this.activity));
            builder.setCancelable(false);
            builder.show();
        }
        super.onPostExecute(success);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        // publishProgress is always handed an Integer[] directly, so the varargs array is that
        // Integer[] and the cast holds.
        Integer[] progressValues = (Integer[]) progress;
        activity.progressBar.setProgress(progressValues[0]);
    }
}
