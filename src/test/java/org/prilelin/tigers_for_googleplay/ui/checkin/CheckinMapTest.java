/*
 * Tests the check-in map tab, checking in at the stub server and the CheckinActivity result
 * screen, all in Robolectric. Before each test a stub server is started and both location
 * providers of the shadowed LocationManager are turned on. Positions reach the map as simulated
 * GPS fixes through fix. Markers are hit by synthetic touch events at their pixel positions, and
 * checkIn captures the intent that the check-in button starts, which the tests then build into the
 * result screen. startTabs and shown are static and package-visible because the album and gacha
 * tests use them to get to their own tabs.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.app.MainActivity;
import org.prilelin.tigers_for_googleplay.db.dao.PlaceDao;
import org.prilelin.tigers_for_googleplay.model.CheckinModel;
import org.prilelin.tigers_for_googleplay.ui.CheckinActivity;
import org.prilelin.tigers_for_googleplay.ui.CheckinFragment;
import org.prilelin.tigers_for_googleplay.ui.DetailPhotoActivity;
import org.prilelin.tigers_for_googleplay.ui.MyPhotosActivity;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.prilelin.tigers_for_googleplay.ui.TimeLineActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import stubserver.StubServer;

/** The check-in map tab, checking in at the server and the check-in result screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckinMapTest {

    /** The stadium, place 1 of the server's master data (radius 300 m, 10 points). */
    private static final double LAT = 34.721206, LNG = 135.361621;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Robolectric shadow of this manager enables providers, simulates locations and counts the
     * registered update listeners.
     */
    private final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    private StubServer server;
    private TabContainerActivity tabs;
    private CheckinMapFragment map;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer(context, "FirstStartMain", "FirstStartCheckin");
        // With both providers on, opening the map starts a location search. The location-off test
        // turns them off again before opening the map.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the start-up (sync into tigers.db, login bonus) and opens the Map tab. */
    static TabContainerActivity startTabs() {
        // setup() takes MainActivity through create, start and resume, and that starts the
        // start-up work that the loop below waits for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the polling lambda pass the captured intent out.
        Intent[] next = new Intent[1];
        // For up to 60 s, each poll presses the positive button of any alert dialog
        // StartApp.newDialog returns, such as a login bonus. Polling stops once MainActivity has
        // started its next activity.
        assertTrue(StartApp.runUntil(() -> {
            Dialog d = StartApp.newDialog(null);
            if (d instanceof AlertDialog && ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        }, 60000));
        // The tab activity is built from the very intent MainActivity started, so it gets the
        // extras that intent carries.
        return Robolectric.buildActivity(TabContainerActivity.class, next[0]).setup().get();
    }

    /** The fragment shown in a tab. */
    static Fragment shown(TabContainerActivity tabs, String tab) {
        // Each tab's fragment hosts its content as a child fragment in main_content. The result
        // can be null when nothing is shown there, which GachaTest checks.
        StartApp.runUntil(() -> false, 300);
        return tabs.getSupportFragmentManager().findFragmentByTag(tab).getChildFragmentManager()
                .findFragmentById(R.id.main_content);
    }

    private void openMap() {
        tabs = startTabs();
        tabs.findViewById(R.id.footer_menu_button2).performClick();
        map = (CheckinMapFragment) shown(tabs, "tab_2");
    }

    /**
     * Each fix carries the current time so it is not stale. After simulateLocation hands it to the
     * listeners, 200 ms of looper time let the map react.
     */
    private void fix(double lat, double lng, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
        StartApp.runUntil(() -> false, 200);
    }

    private MapView mapView() {
        return (MapView) map.getView().findViewById(R.id.mapView);
    }

    /** Taps the map just above a point, where its marker is drawn. */
    private void tap(double lat, double lng) {
        // Marker images sit above their anchor point, so the touch lands 4 px higher than the
        // point's pixel. Down and up share one timestamp so they read as a tap.
        Point p = mapView().toPixels(new GeoPoint(lat, lng), new Point());
        long t = SystemClock.uptimeMillis();
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
    }

    private View checkInButton() {
        return mapView().findViewById(R.id.check_in_button);
    }

    private Intent checkIn() {
        checkInButton().performClick();
        Intent[] next = new Intent[1];
        // The result activity is started only after the server has answered, so the test polls for
        // up to 20 s.
        assertTrue(StartApp.runUntil(() -> (next[0] = shadowOf(tabs).getNextStartedActivity()) != null, 20000));
        return next[0];
    }

    /** Lets a sound of the result screen finish loading; true when that sound was played. */
    private static boolean played(CheckinActivity screen, int raw) throws Exception {
        // The sound pool is private to CheckinFragment, so reflection reads it from the result
        // screen's fragment. notifyResourceLoaded marks the sound as loaded, which lets the screen
        // play it.
        Field pool = CheckinFragment.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(
                screen.getSupportFragmentManager().findFragmentById(R.id.checkin_fragment)));
        sounds.notifyResourceLoaded(raw, true);
        return sounds.wasResourcePlayed(raw);
    }

    @Test
    public void mapShowsEveryPlaceAndTheButtonsWork() {
        openMap();
        PlaceDao dao = new PlaceDao(context);
        dao.open();
        // The start-up synced three places into the local table.
        Cursor c = dao.queryAll();
        assertEquals(3, c.getCount());
        while (c.moveToNext()) {
            // The location button starts a new search; its first fix recentres the map there.
            map.getView().findViewById(R.id.location_button).performClick();
            double lat = c.getDouble(c.getColumnIndex("latitude")), lng = c.getDouble(c.getColumnIndex("longitude"));
            // 0.0002° of latitude is about 22 m, so the fix lands next to the place and recentres
            // the map on it before the marker is tapped. The status text must then start with the
            // place's name followed by a line break.
            fix(lat + 0.0002, lng, 10);
            tap(lat, lng);
            assertTrue(map.statusText.getText().toString().startsWith(c.getString(c.getColumnIndex("place")) + "\n"));
        }
        c.close();
        dao.close();

        map.getView().findViewById(R.id.center_button).performClick();
        // The centre button goes back to the stadium at zoom 18, and the latitude must match
        // within 1e-9°.
        assertEquals(LAT, mapView().getMapCenter().getLatitude(), 1e-9);
        assertEquals(18, mapView().getZoomLevel());

        map.getView().findViewById(R.id.help_map_button).performClick();
        tabs.getSupportFragmentManager().executePendingTransactions();
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AdDialogFragment);

        // The two header buttons start the timeline and the my-photos activities.
        tabs.findViewById(R.id.head_primary_btn).performClick();
        assertEquals(TimeLineActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        tabs.findViewById(R.id.head_secondary_btn).performClick();
        assertEquals(MyPhotosActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        map.getView().findViewById(R.id.train_button).performClick();
        // The train button replaces the map in tab_2 with TrainMapFragment.
        assertTrue(shown(tabs, "tab_2") instanceof TrainMapFragment);
    }

    @Test
    public void searchEndsAfterFiveFixesOrTheTimeout() {
        openMap();
        // Four fixes are not enough, and the search still has a listener registered.
        for (int i = 0; i < 4; i++) fix(LAT, LNG, 10);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().size() > 0);
        fix(LAT, LNG, 10);
        // The fifth fix ends the search and removes every listener.
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());

        map.getView().findViewById(R.id.location_button).performClick();
        fix(LAT, LNG, 10);
        // Ten idle seconds on the main looper pass the search's timeout.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After the timeout even a less accurate fix ends the search.
        fix(LAT, LNG, 50);
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void bubbleShowsCheckInOnlyWithinTheRadiusAndAdOnlyWithAdText() throws Exception {
        openMap();
        // The fix is about 22 m south of the stadium, well within its 300 m radius, so the bubble
        // offers check-in. The stadium has no ad text, so its Info button stays GONE.
        fix(LAT - 0.0002, LNG, 10);
        tap(LAT, LNG);
        assertEquals(View.VISIBLE, checkInButton().getVisibility());
        assertEquals(View.GONE, map.adInfoButton.getVisibility());
        // the bubble opens just above the marker, centred on it
        StartApp.runUntil(() -> false, 100);
        View bubble = (View) checkInButton().getParent();
        Point p = mapView().toPixels(new GeoPoint(LAT, LNG), new Point());
        // The bubble's horizontal centre must be within 1 px of the marker's point.
        assertEquals(p.x, (bubble.getLeft() + bubble.getRight()) / 2, 1);
        // The bubble's bottom must sit exactly one marker height above the point, at the top of
        // the marker image.
        assertEquals(p.y - context.getResources().getDrawable(R.drawable.marker_spot).getIntrinsicHeight(), bubble.getBottom());
        // Tapping the own marker closes the bubble.
        tap(LAT - 0.0002, LNG);
        assertEquals(context.getString(R.string.mapTitle), map.statusText.getText().toString());

        // 200 m north of the station (radius 150 m), which has an ad text.
        map.getView().findViewById(R.id.location_button).performClick();
        // 0.0018° of latitude is about 200 m, which is outside the station's 150 m radius.
        fix(34.723876 + 0.0018, 135.362544, 10);
        tap(34.723876, 135.362544);
        assertEquals(View.VISIBLE, map.adInfoButton.getVisibility());
        // Closing the bubble takes its Info button away; opening it again brings it back.
        tap(34.723876 + 0.0018, 135.362544);
        assertEquals(View.GONE, map.adInfoButton.getVisibility());
        // performClick returns false when no click listener is attached, so the closed bubble's
        // Info button does nothing.
        assertFalse(map.adInfoButton.performClick());
        tap(34.723876, 135.362544);
        assertTrue(map.statusText.getText().toString().startsWith("スタジアム前駅"));
        // The user is out of range, so there is no check-in button, but the station's ad text
        // still brings up the Info button.
        assertEquals(View.GONE, checkInButton().getVisibility());
        assertEquals(View.VISIBLE, map.adInfoButton.getVisibility());
        map.adInfoButton.performClick();
        tabs.getSupportFragmentManager().executePendingTransactions();
        AdDialogFragment ad = (AdDialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("dialog");
        // The Info button opens the stub server's ad page for place 2, whose heading is the
        // station's name.
        assertEquals("http://127.0.0.1:18080/ad/place/2", ad.getArguments().getString("bkey_ad_text"));
        assertTrue(StartApp.fetch(ad.getArguments().getString("bkey_ad_text")).contains("<h1>スタジアム前駅</h1>"));
    }

    @Test
    public void checkInAddsPointsOnceADayAndOpensTheResult() throws Exception {
        openMap();
        // Standing about 22 m north of the stadium puts the user inside its radius.
        fix(LAT + 0.0002, LNG, 10);
        tap(LAT, LNG);
        Intent result = checkIn();
        assertEquals(CheckinActivity.class.getName(), result.getComponent().getClassName());
        CheckinModel model = (CheckinModel) result.getSerializableExtra("ikey_checkin_model");
        assertTrue(model.isNormalCheckin());
        // The stadium's 10 points become the stored chance number.
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.key_chance_number), 0));

        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class, result).setup().get();
        assertEquals("スタジアム", ((TextView) screen.findViewById(R.id.checkin_place_text)).getText().toString());
        assertEquals(context.getString(R.string.checkin_result_point, 10),
                ((TextView) screen.findViewById(R.id.checkin_result_text)).getText().toString());
        assertTrue(played(screen, R.raw.se_tap));
        WebView web = (WebView) screen.findViewById(R.id.checkin_web_view);
        // The result screen's WebView loads the train search for the stadium's exact coordinates.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/trainsearch/?latitude=34.721206&longitude=135.361621"));
        // The WebView client intercepts a photo detail link instead of loading it, and opens
        // DetailPhotoActivity for it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/detail/?photo_id=1"));
        assertEquals(DetailPhotoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The same place again today: "already", and no more points.
        Intent again = checkIn();
        // The bubble is still open, so checkIn taps the same place again.
        assertTrue(((CheckinModel) again.getSerializableExtra("ikey_checkin_model")).isAlreadyCheckin());
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.key_chance_number), 0));
    }

    @Test
    public void specialDayCheckInGivesTheCard() throws Exception {
        // The server's date is set to one it treats as a special day, so the check-in grants a
        // card.
        server.app.today = LocalDate.parse("2026-04-03");
        openMap();
        fix(LAT + 0.0002, LNG, 10);
        tap(LAT, LNG);
        Intent result = checkIn();
        // The server grants card 4 on that day.
        assertEquals(4, ((CheckinModel) result.getSerializableExtra("ikey_checkin_model")).getCardId());

        CheckinActivity screen = Robolectric.buildActivity(CheckinActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkin_card_image).getVisibility());
        // Card 4 (rare level 3) is now owned once.
        assertEquals(context.getString(R.string.checkin_result_card, "スーパーレア", 1),
                ((TextView) screen.findViewById(R.id.checkin_result_text)).getText().toString());
        // A card result plays the jingle, while a points result plays the tap sound.
        assertTrue(played(screen, R.raw.se_jingle));
        // the card's lookups leave no cursor of the app's DAOs open
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(e -> Arrays.toString(e.getStackTrace()).contains(".db.dao.")));
    }

    @Test
    public void locationOffShowsTheDialogThatOpensTheSettings() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Removing the first-start flag for check-in makes the map show its tutorial too.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("FirstStartCheckin").apply();
        openMap();
        // First start: the tutorial as well.
        assertNotNull(tabs.getSupportFragmentManager().findFragmentByTag("dialog"));
        AlertDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Two dialogs are open, so the location dialog is picked from all shown dialogs by its
            // title.
            if (context.getString(R.string.locationSettingModeBatteryTitle).equals(String.valueOf(shadowOf(d).getTitle()))) {
                dialog = (AlertDialog) d;
            }
        }
        assertTrue(dialog.isShowing());
        // With both providers off, the map registers no location listener.
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This runs the work the button posted, which starts the location source settings screen.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());
    }
}
