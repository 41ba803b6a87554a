/*
 * Robolectric tests of MainActivity's start-up chain against a local HTTP server on
 * StubServer.PORT. The cases are a first start with the login bonus, a second start on the same
 * day, a failing server, failed card image downloads and an unreachable server. Each test waits on
 * the splash until an alert shows or the next activity is requested, then checks preferences, the
 * tigers.db database, toasts and dialog buttons. tearDown stops any StubServer stored in server;
 * tests that create their own HttpServer stop it in finally.
 */
package org.prilelin.tigers_for_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private Context context;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Only sounds are registered here. Each test chooses what answers on the port, or leaves
        // it unbound.
        StartApp.addSounds(context);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The alert dialog on top (not the progress dialog), or null. */
    private static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise a loading
        // dialog would end a wait.
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
    }

    /** Waits until the splash shows a dialog or opens the tabs; returns the tabs intent or null. */
    private static Intent await(MainActivity main) {
        // Fails after 30 s of wall time. getNextStartedActivity removes the intent, so the next
        // await sees only new starts, and null means an alert came up instead.
        assertTrue(StartApp.runUntil(() -> alert() != null || shadowOf(main).peekNextStartedActivity() != null, 30000));
        return shadowOf(main).getNextStartedActivity();
    }

    private static void tap(int button) {
        alert().getButton(button).performClick();
    }

    /**
     * A first start shows the bonus alert before any activity starts. Tapping its positive button
     * then requests TabContainerActivity and finishes the splash.
     */
    private MainActivity firstStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(await(main));
        assertEquals("初回ログインボーナス獲得！", shadowOf(alert()).getTitle().toString());
        tap(AlertDialog.BUTTON_POSITIVE);
        Intent tabs = await(main);
        assertEquals(TabContainerActivity.class.getName(), tabs.getComponent().getClassName());
        assertTrue(main.isFinishing());
        return main;
    }

    private int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void firstStartRegistersSyncsAndReachesTabsThroughBonus() throws Exception {
        server = new StubServer(StubServer.PORT).start();
        firstStart();

        // A uid other than -1 in the default preferences shows that registration completed.
        assertNotEquals(-1L, PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(context.getString(R.string.shared_preferences_key_uid), -1));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("tigers.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertTrue(count(db, "places") > 0);
        assertTrue(count(db, "rare_levels") > 0);
        Cursor cards = db.rawQuery("SELECT file_name FROM cards", null);
        assertTrue(cards.getCount() > 0);
        // Every synced card row must have a non-empty image file under the app's files directory.
        while (cards.moveToNext()) {
            File image = new File(context.getFilesDir(), cards.getString(0));
            assertTrue(image.getName(), image.length() > 0);
        }
        cards.close();
        db.close();
        // the sync leaves no cursor of the app's DAOs open
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(e -> Arrays.toString(e.getStackTrace()).contains(".db.dao.")));
    }

    @Test
    public void secondStartSameDayAppliesDeletionsAndSkipsBonus() throws Exception {
        server = new StubServer(StubServer.PORT).start();
        firstStart();
        // These deletions on the server happen after the first sync, so the next start must remove
        // the same rows locally.
        server.app.delete("card", 5);
        server.app.delete("card_rarelevel", 3);

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tabs = await(again);
        assertNotNull(tabs);
        // A second start on the same day goes straight to the tabs with no bonus alert.
        assertNull(alert());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("tigers.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The expected counts are what the server data leaves once one card and one rare level are
        // removed.
        assertEquals(4, count(db, "cards"));
        assertEquals(2, count(db, "rare_levels"));
        db.close();
    }

    @Test
    public void failingServerShowsFailureDialogAndRetryRunsChainAgain() throws Exception {
        // Every path answers 503 with no body, so the first request of the chain fails.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
        failing.createContext("/", ex -> { ex.sendResponseHeaders(503, -1); ex.close(); });
        failing.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            // Stopping in finally frees the port before StubServer binds it below.
            assertNull(await(main));
        } finally {
            failing.stop(0);
        }
        assertEquals(context.getString(R.string.request_fail_message),
                shadowOf(alert()).getMessage().toString());
        // The negative button finishes, and the positive button, tapped below, retries.
        assertEquals(context.getString(R.string.finish), alert().getButton(AlertDialog.BUTTON_NEGATIVE).getText());

        server = new StubServer(StubServer.PORT).start();
        // Retry runs the chain again from the start, and against the working server it now reaches
        // the first-start bonus.
        tap(AlertDialog.BUTTON_POSITIVE);
        assertNull(await(main));
        assertEquals("初回ログインボーナス獲得！", shadowOf(alert()).getTitle().toString());
    }

    @Test
    public void failedCardImageDownloadShowsSyncFailureAndFinishCloses() throws Exception {
        HttpServer noImages = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.PORT), 0);
        // HttpServer picks the longest matching context, so only paths under /card/ fail with 500
        // and everything else is served normally.
        noImages.createContext("/", new stubserver.AppServer());
        noImages.createContext("/card/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        noImages.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull(await(main));
            // The failed download shows the sync-failure toast and then the same request-failure
            // alert, whose positive button retries.
            assertEquals(context.getString(R.string.error_sync_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(context.getString(R.string.app_name), shadowOf(alert()).getTitle().toString());
            assertEquals(context.getString(R.string.request_fail_message), shadowOf(alert()).getMessage().toString());
            assertEquals(context.getString(R.string.retry), alert().getButton(AlertDialog.BUTTON_POSITIVE).getText());
            tap(AlertDialog.BUTTON_NEGATIVE);
            // Tapping finish must make the splash finish, waiting up to 5 s.
            assertTrue(StartApp.runUntil(main::isFinishing, 5000));
        } finally {
            noImages.stop(0);
        }
    }

    /** The code shows a network error as a toast only (ApiTask, E9001); start-up runs again on resume. */
    @Test
    public void unreachableServerShowsNetworkToastAndResumeRunsChainAgain() throws Exception {
        // Nothing listens on the port yet, so the first request cannot connect.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(StartApp.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30000));
        assertEquals("通信エラーが発生しました。電波状況・通信環境をご確認ください。", ShadowToast.getTextOfLatestToast());
        // The network error comes only as a toast, with no alert.
        assertNull(alert());

        server = new StubServer(StubServer.PORT).start();
        // Pausing and resuming runs the start-up chain again, now against a running server.
        c.pause().resume();
        assertNull(await(c.get()));
        assertEquals("初回ログインボーナス獲得！", shadowOf(alert()).getTitle().toString());
    }
}
