/*
 * Drives the Camera tab and the photo map through a stub server on port 18080 and simulated
 * location fixes. Each test builds the tab activity after the server is running and both location
 * providers are enabled. Views are then clicked, and the WebView URLs, started intents, dialogs
 * and toasts are checked. The fix helper feeds one position to the providers, and the URLs the tab
 * loads carry that position, so each new latitude shows that a fresh search ran. The last test
 * goes straight to the search request under a comma-decimal default locale.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.api.ImageRequest;
import org.prilelin.tigers_for_googleplay.api.PhotoRequest;
import org.prilelin.tigers_for_googleplay.api.TrainSearchRequest;
import org.prilelin.tigers_for_googleplay.model.TrainSearchModel;
import org.prilelin.tigers_for_googleplay.ui.DetailPhotoActivity;
import org.prilelin.tigers_for_googleplay.ui.PhotoAccountingActivity;
import org.prilelin.tigers_for_googleplay.ui.PostPhotoActivity;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.prilelin.tigers_for_googleplay.ui.view.TcMapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The Camera tab (nearby posts, taking or picking a photo) and the photo map. */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {
    /**
     * Base fix for every test; the expected URLs below print these exact digits, and the photo
     * tests place their posts relative to them.
     */
    private static final double LAT = 34.721206, LNG = 135.361621;
    /**
     * The application context that both the stub server and the shadowed LocationManager are built
     * from.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    /**
     * A new server is started for each test in setUp and stopped in tearDown, so posts made in one
     * test do not carry into the next.
     */
    private StubServer server;
    /**
     * Kept beside the activity so a test can drive its lifecycle, such as the pause and resume in
     * the spinner test.
     */
    private ActivityController<TabContainerActivity> controller;
    private TabContainerActivity tabs;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so requests the tabs make while starting up
        // already have a server to reach.
        server = StartApp.startServer(context, "FirstStartCamera", "FirstStartCheckin");
        // Both providers are enabled before setup, so the tabs start with location on; a test that
        // wants it off must disable a provider before opening the tab.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // setup() takes the activity through create, start and resume, and get() returns the live
        // instance the tests click on.
        tabs = (controller = Robolectric.buildActivity(TabContainerActivity.class).setup()).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends the same position through the network provider and then the GPS provider, each stamped
     * with the current wall-clock time, so a listener on either provider receives it.
     */
    private void fix(double lat, double lng) {
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        // The condition never holds, so runUntil cannot end early on it and uses its whole 300
        // limit, giving the simulated fixes time to be delivered.
        StartApp.runUntil(() -> false, 300);
    }

    /**
     * Opens the third footer tab and returns the fragment shown under tag "tab_3"; the cast fails
     * if a different fragment is there.
     */
    private TrainSearchFragment openCamera() {
        tabs.findViewById(R.id.footer_menu_button3).performClick();
        return (TrainSearchFragment) CheckinMapTest.shown(tabs, "tab_3");
    }

    /** Taps a button of the latest dialog; returns the activity request it started. */
    private ShadowActivity.IntentForResult choose(int button) {
        // Clicks the given button on the most recently shown alert dialog, which here is the
        // take-or-pick chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        StartApp.runUntil(() -> false, 100);
        // Returns the next activity started for a result, so the test can answer it later with
        // receiveResult.
        return shadowOf(tabs).getNextStartedActivityForResult();
    }

    @Test
    public void cameraTabShowsNearbyPostsAndStartsAPostFromATakenOrPickedPhoto() {
        // The camera fragment is opened before any fix, so its first search can only start once
        // fix() supplies a position.
        TrainSearchFragment camera = openCamera();
        WebView web = (WebView) camera.getView().findViewById(R.id.web_view);
        fix(LAT, LNG);
        // The search URL carries the fix unchanged: LAT 34.721206 and LNG 135.361621 appear as
        // written in the query string.
        assertEquals("http://127.0.0.1:18080/trainsearch/?latitude=34.721206&longitude=135.361621",
                shadowOf(web).getLastLoadedUrl());

        // a cancelled capture toasts and removes the empty image it had made
        camera.getView().findViewById(R.id.take_photo_button).performClick();
        // In the chooser the negative button starts the camera capture and the positive button
        // starts the gallery pick.
        ShadowActivity.IntentForResult take = choose(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        // The capture intent names an output URI ahead of time; the test keeps it to check that
        // the row behind it is gone after the cancel.
        Uri image = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(tabs).receiveResult(take.intent, Activity.RESULT_CANCELED, null);
        assertEquals(context.getString(R.string.photo_post_cancel), ShadowToast.getTextOfLatestToast());
        // A count of 0 shows that the content row created for the capture was deleted once the
        // result came back cancelled.
        assertEquals(0, context.getContentResolver().query(image, null, null, null, null).getCount());

        camera.getView().findViewById(R.id.take_photo_button).performClick();
        take = choose(DialogInterface.BUTTON_NEGATIVE);
        shadowOf(tabs).receiveResult(take.intent, Activity.RESULT_OK, null);
        Intent post = shadowOf(tabs).getNextStartedActivity();
        assertEquals(PostPhotoActivity.class.getName(), post.getComponent().getClassName());
        // A successful capture passes the same output URI, as a string, to the post screen.
        assertEquals(take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString(),
                post.getStringExtra("EXTRA_KEY_PHOTO_IMAGE_URI"));
        // The 1e-9 tolerance compares doubles, and the default of 0 makes the check fail if the
        // latitude extra is missing.
        assertEquals(LAT, post.getDoubleExtra("ikey_place_latitude", 0), 1e-9);

        camera.getView().findViewById(R.id.take_photo_button).performClick();
        ShadowActivity.IntentForResult pick = choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // A picked photo comes back as the data URI of the result intent, and that URI is
        // forwarded to the post screen as well.
        shadowOf(tabs).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked.toString(), shadowOf(tabs).getNextStartedActivity().getStringExtra("EXTRA_KEY_PHOTO_IMAGE_URI"));

        // a post or a deletion elsewhere sends the reload broadcast: the tab searches again
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        context.sendBroadcast(new Intent("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST"));
        StartApp.runUntil(() -> false, 100);
        // A new fix 0.001 degrees further north makes the expected latitude 34.721206 + 0.001 =
        // 34.722206, which proves the reload ran a new search.
        fix(LAT + 0.001, LNG);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("latitude=34.722206"));
        // so does a pull on the page once it has loaded
        android.view.View ptr = camera.getView().findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        // A touch at y=10 followed by a move to y=300 is a 290-pixel downward drag, which starts
        // the pull-to-refresh.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        // Another 0.001 degrees north, 34.723206, tells this search apart from the one started by
        // the broadcast.
        fix(LAT + 0.002, LNG);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("latitude=34.723206"));

        // true means the tab's WebViewClient handled the detail link itself and opened the detail
        // activity instead of loading the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/detail/?photo_id=1"));
        assertEquals(DetailPhotoActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        // The accounting button opens its own activity directly, with no dialog in between.
        camera.getView().findViewById(R.id.accounting_button).performClick();
        assertEquals(PhotoAccountingActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseBeforeTheFixEndsTheSpinnersAndAPullSearchesAgain() {
        TrainSearchFragment camera = openCamera();
        // The latest dialog is the progress spinner shown while the tab waits for its first fix.
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Pausing before any fix has arrived must dismiss the spinner; resuming does not bring it
        // back.
        controller.pause().resume();
        assertFalse(spinner.isShowing());
        View ptr = camera.getView().findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The same 290-pixel pull as in the first test; here no page has loaded, and a fix still
        // follows the pull.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
        fix(LAT, LNG);
        // The URL contains the base latitude, so the search after the pull used the fix that
        // arrived afterwards.
        assertTrue(shadowOf((WebView) camera.getView().findViewById(R.id.web_view)).getLastLoadedUrl().contains("latitude=34.721206"));
    }

    @Test
    public void withoutAFixThereIsNoPhotoAndLocationOffShowsItsDialog() {
        // Only GPS is turned off and the network provider stays on, yet opening the tab still
        // shows the location-settings dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TrainSearchFragment camera = openCamera();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.check_in_location_settings_alert), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntil(() -> false, 100);
        // The dialog's positive button opens the system location-source settings.
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());

        camera.getView().findViewById(R.id.take_photo_button).performClick();
        // With no fix, the photo button only shows a toast asking for a location, and the chooser
        // never appears.
        assertEquals(context.getString(R.string.photo_get_location), ShadowToast.getTextOfLatestToast());
        camera.getView().findViewById(R.id.tutorial_button).performClick();
        StartApp.runUntil(() -> false, 100);
        // The tutorial button adds a fragment under the tag "dialog".
        assertNotNull(tabs.getSupportFragmentManager().findFragmentByTag("dialog"));

        // the photo map asks as well when no provider is on
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off now, the map tab is opened and then switched to the photo map.
        tabs.findViewById(R.id.footer_menu_button2).performClick();
        CheckinMapTest.shown(tabs, "tab_2").getView().findViewById(R.id.train_button).performClick();
        // The fragment under "tab_2" is replaced in place, so the same tag now returns the
        // TrainMapFragment.
        assertTrue(CheckinMapTest.shown(tabs, "tab_2") instanceof TrainMapFragment);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.map_dialog_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runUntil(() -> false, 100);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());
    }

    /** Taps the map just above a point, where its marker is drawn. */
    private static void tap(TcMapView mapView, double lat, double lng) {
        // toPixels turns the geo point into view coordinates on the map as it is currently
        // projected, so the map must already be laid out and centred.
        Point p = mapView.toPixels(new GeoPoint(lat, lng), new Point());
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same time and place count as a tap, not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
    }

    @Test
    public void photoMapShowsOneMarkerPerSpotAndATapShowsItsPosts() throws Exception {
        // two posts at one spot 100 m north of the fix
        new ImageRequest(context, 5, new byte[] {1}).execute(false);
        // Two posts share one set of coordinates, so they should fall under a single marker; the
        // bubble later reports the count 2.
        for (int i = 0; i < 2; i++) {
            new PhotoRequest(context, 5, new JSONObject().put("title", "t" + i).put("body", "b")
                    .put("place_id", 0).put("latitude", LAT + 0.0009).put("longitude", LNG)
                    .put("filename", "photo_1.jpg")).execute(false);
        }
        tabs.findViewById(R.id.footer_menu_button2).performClick();
        CheckinMapFragment checkinMap = (CheckinMapFragment) CheckinMapTest.shown(tabs, "tab_2");
        checkinMap.getView().findViewById(R.id.train_button).performClick();
        TrainMapFragment map = (TrainMapFragment) CheckinMapTest.shown(tabs, "tab_2");
        fix(LAT, LNG);
        // Waits with a limit of 10000 for the map to reach the expected marker state once the fix
        // has arrived; the test fails if that never happens.
        assertTrue(StartApp.runUntil(() -> map.mapView.b().size() == 1, 10000));
        WebView web = (WebView) map.getView().findViewById(R.id.web_view_map);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/trainsearch/?latitude=34.721206"));

        tap(map.mapView, LAT + 0.0009, LNG);
        // The spot sits at LAT + 0.0009 = 34.722106, and tapping its marker loads that spot's
        // trainpoint page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/trainpoint/?latitude=34.722106"));
        assertEquals("投稿写真：2", ((TextView) map.mapView.findViewById(R.id.bubble_title)).getText().toString());
        // The check-in button in the bubble stays hidden on the photo map.
        assertEquals(View.GONE, map.mapView.findViewById(R.id.check_in_button).getVisibility());
        // the own marker loads the nearby posts again; a detail link opens the photo
        tap(map.mapView, LAT, LNG);
        // Tapping the marker at the device's own position loads the trainsearch page again with
        // the fix's coordinates.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/trainsearch/?latitude=34.721206"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/detail/?photo_id=1"));
        assertEquals(DetailPhotoActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        map.getView().findViewById(R.id.ib_gallery).performClick();
        // The gallery button switches back to the check-in map under the same tag.
        assertTrue(CheckinMapTest.shown(tabs, "tab_2") instanceof CheckinMapFragment);
        // Leaving the photo map does not remove the posts from the server.
        assertFalse(server.app.posts.isEmpty());
    }

    /** The photo map's search sends a decimal point even where the language writes a decimal comma. */
    @Test
    public void photoMapSearchFindsPostsInACommaLocale() throws Exception {
        new ImageRequest(context, 5, new byte[] {1}).execute(false);
        new PhotoRequest(context, 5, new JSONObject().put("title", "t").put("body", "b").put("place_id", 0)
                .put("latitude", LAT).put("longitude", LNG).put("filename", "photo_1.jpg")).execute(false);
        // The German locale writes decimals with a comma, so 34.721206 would print as 34,721206 if
        // the request used locale-dependent formatting.
        Locale.setDefault(Locale.GERMANY);
        try {
            TrainSearchModel found = (TrainSearchModel) new TrainSearchRequest(context, LAT, LNG).execute(false);
            // One match shows the server received coordinates with a decimal point and found the
            // single post at LAT, LNG.
            assertEquals(1, found.getPhotoCountModels().size());
        } finally {
            // Sets the default back to US inside finally, even when the assertion fails, so later
            // tests do not run under the German default.
            Locale.setDefault(Locale.US);
        }
    }
}
