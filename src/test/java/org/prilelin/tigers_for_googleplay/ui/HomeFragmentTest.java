/*
 * Robolectric tests that drive the home screen inside TabContainerActivity against a local stub
 * server. setUp starts the server through StartApp, seeds default shared preferences with uid 1001
 * and a balance of 10, clears the recorded analytics hits, releases the shared BgmPlayer, then
 * builds the activity and drains the main looper. Tests act through click(), which also drains the
 * looper, so work posted by a tap has run before any assertion. The point-exchange tests poll with
 * StartApp.runUntil for results that arrive after an HTTP round trip, and one of them replaces the
 * stub with a JDK HttpServer bound to the same port.
 */
package org.prilelin.tigers_for_googleplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.ui.game.GameActivity;
import org.prilelin.tigers_for_googleplay.utils.AppManager;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import uk.co.senab.actionbarpulltorefresh.library.m;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Address the tutorial dialog's WebView is expected to load on first start.
     */
    private static final String TUTORIAL = "http://app-vendor.example/tigers_web/tutorial/gameTutorial.html";
    /**
     * Read by the exchange test through server.app.users to check what the server credited.
     */
    private StubServer server;
    private TabContainerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer(RuntimeEnvironment.getApplication());
        // Values must be written before the activity is built; the exchange summary, the local
        // balance checks and the server lookup by uid all start from these two values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong(RuntimeEnvironment.getApplication().getString(R.string.shared_preferences_key_uid), 1001L)
                .putInt("PREFERENCES_KYE_TORADAMA_POINT", 10).commit();
        // Hits left over from earlier tests would otherwise satisfy the tracking checks in
        // gameButtonsStartGameWithTheirIndexAndAreTracked.
        EasyTracker.a(RuntimeEnvironment.getApplication()).hits.clear();
        BgmPlayer.getInstance().release(); // a new process has no music loaded
        // setup() takes the activity through create, start and resume; the idle() that follows
        // runs whatever it posted to the main looper while starting.
        activity = Robolectric.buildActivity(TabContainerActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The main looper is paused under Robolectric, so posted runnables and fragment transactions
     * run only when it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The tutorial is held by the fragment manager under the tag "dialog"; this returns null once
     * it has been dismissed.
     */
    private DialogFragment tutorial() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void menuPlaysMusicAndSoundToggleStoresVolume() throws Exception {
        // The player is reached by reflection through the private mediaPlayer field, so its shadow
        // can report playback and volume.
        Field field = BgmPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(BgmPlayer.getInstance());
        assertTrue(player.isPlaying());

        // First tap mutes: the stored volume and the player's left volume both become 0 and the
        // icon switches to the off drawable; the second tap sets the volume back to 1 with the on
        // drawable.
        click(R.id.home_audio_toggle_button);
        assertEquals(0f, new GamePrefs(activity).getAudioVolume(), 0f);
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
        ImageButton toggle = (ImageButton) activity.findViewById(R.id.home_audio_toggle_button);
        assertEquals(R.drawable.button_sound_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(R.id.home_audio_toggle_button);
        assertEquals(1f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(R.drawable.button_sound_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void firstStartShowsTutorialWithFallbackBannersAndButtonShowsItAgain() {
        // No click is needed here: the dialog is already present after setUp, with its own ad
        // container gone while the top fallback image shows and the grid ad container is gone.
        WebView page = (WebView) tutorial().getDialog().findViewById(R.id.webView1);
        assertEquals(TUTORIAL, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, tutorial().getDialog().findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_top_ad_fallback_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_grid_ad_container).getVisibility());

        // Dismissal runs through the looper, so idle() is needed before checking that the fragment
        // has gone.
        tutorial().getDialog().findViewById(R.id.btn_close).performClick();
        idle();
        assertNull(tutorial());
        click(R.id.home_start_tutorial_button);
        assertTrue(tutorial().getDialog().isShowing());
    }

    @Test
    public void officialSiteBackArrowGoesBackAndMenuReturns() {
        click(R.id.home_go_to_official);
        // The site WebView comes from the AppManager singleton and is expected to sit inside the
        // pull-to-refresh container.
        WebView web = AppManager.getInstance().getWebView();
        assertEquals(activity.getString(R.string.home_url), shadowOf(web).getLastLoadedUrl());
        assertEquals(R.id.home_pull_to_refresh_container, ((View) web.getParent()).getId());
        assertTrue(activity.getSupportActionBar().isShowing());

        // A link on the page opens a second page.
        shadowOf(web).pushEntryToHistory(activity.getString(R.string.home_url));
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:18080/timeline/");
        // ShadowWebView fetches nothing, so the client's page-finished callback is called by hand;
        // with two history entries the client shows the back arrow.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:18080/timeline/");
        View back = activity.findViewById(R.id.head_primary_btn);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // The arrow calls goBack exactly once and leaves the settings button in the header
        // visible.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_secondary_btn).getVisibility());

        // Returning to the menu shows the top container again and hides the action bar.
        click(R.id.home_back_to_menu_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topContainer).getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void officialSiteSettingsButtonOpensSettingsWhoseSendStartsTheMail() {
        click(R.id.home_go_to_official);
        click(R.id.head_secondary_btn);
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is replayed into a new SettingActivity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.setting_contact_send).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(setting).getNextStartedActivity().getAction());
        setting.findViewById(R.id.head_secondary_btn).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsWithRefreshingShown() {
        click(R.id.home_go_to_official);
        WebView web = AppManager.getInstance().getWebView();
        m layout = (m) activity.findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        // Down at y=10 and a move to y=300 within 50 ms is a 290-pixel pull; it triggers one
        // reload, and the refreshing state lasts until the page-finished callback.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertTrue(layout.isRefreshing());
        shadowOf(web).getWebViewClient().onPageFinished(web, activity.getString(R.string.home_url));
        assertFalse(layout.isRefreshing());
    }

    /**
     * Opens the exchange dialog, types the amount and presses OK; the dialog is returned so a
     * caller can check whether it is still the latest one.
     */
    private AlertDialog exchange(String amount) {
        click(R.id.home_point_exchange);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_exchange_point)).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void pointExchangeSendsUidAndTakesBalance() {
        click(R.id.home_point_exchange);
        // The summary is formatted with the seeded balance of 10.
        assertEquals(activity.getString(R.string.text_point_exchange_summary, 10),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        exchange("3");
        String success = activity.getString(R.string.toast_exchange_point_success);
        // Waits up to 10000 ms for the success toast; exchanging 3 of 10 leaves 7 locally, and the
        // server's record for uid 1001 then shows 300.
        assertTrue(StartApp.runUntil(() -> success.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(7, new GamePrefs(activity).getToradamaPoint());
        assertEquals(300, server.app.users.get(1001L).points);
    }

    @Test
    public void pointExchangeEmptyOrRefusedKeepsBalance() {
        // An empty amount opens no new dialog, so the input dialog is still the latest.
        AlertDialog input = exchange("");
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == input);
        // An amount of 0 ends in a dialog with the app error title, and the balance stays 10.
        exchange("0");
        assertTrue(StartApp.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()
                        .equals(activity.getString(R.string.text_app_error_title)), 10000));
        assertEquals(10, new GamePrefs(activity).getToradamaPoint());
    }

    @Test
    public void pointExchangeFailingServerShowsFailureToast() throws Exception {
        server.stop();
        // A JDK server on the stub's port answers every path with 503 and no body (length -1); the
        // finally block frees the port with stop(0) even when the assertion fails.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
        failing.createContext("/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        failing.start();
        try {
            exchange("3");
            String failure = activity.getString(R.string.toast_exchange_point_failure);
            assertTrue(StartApp.runUntil(() -> failure.equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            failing.stop(0);
        }
        assertEquals(10, new GamePrefs(activity).getToradamaPoint());
    }

    @Test
    public void gameButtonsStartGameWithTheirIndexAndAreTracked() {
        // The four start buttons are listed in the order of the index each is expected to pass: 0
        // to 3.
        int[] buttons = {R.id.home_start_button, R.id.home_start_continue_button,
                R.id.home_start_retire_chara_button, R.id.home_start_toradama_button};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // from its own click.
            Intent game = shadowOf(activity).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(i, game.getIntExtra("EXTRA_KEY_CLICK_TOP_BUTTON", -1));
        }
        boolean screen = false, start = false;
        // The screen view and the start event may be in any hit, so each flag is ORed over the
        // whole list.
        for (Map<String, String> hit : EasyTracker.a(activity).hits) {
            screen |= "appview".equals(hit.get("&t")) && "Top".equals(hit.get("&cd"));
            start |= "Top".equals(hit.get("&ec")) && "Start".equals(hit.get("&ea"));
        }
        assertTrue(screen && start);
    }
}
