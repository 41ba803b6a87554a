/*
 * Robolectric entry point that boots MainActivity against a StubServer and narrates each visible
 * step on standard output; its static helpers are shared by the other tests. start loops: it waits
 * for a new dialog, a started activity or a new toast, then reports the progress bar and the toast
 * and taps any visible positive button. It stops when a wait ends with nothing new. Once
 * MainActivity requests the next activity, start builds TabContainerActivity from that intent and
 * lists the current tab, any dialog and the shown buttons. The server is stopped in finally so the
 * port is released.
 */
package org.prilelin.tigers_for_googleplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.app.MainActivity;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/**
 * The start command: starts the server stand-in and opens the app the way Android does, printing
 * what the user sees until the tab screen. Run with {@code mvn -q test -Dtest=StartApp}.
 * Its helpers do the host's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Registers the raw sounds with the media player shadow, as a device has them. */
    public static void addSounds(Context context) {
        // Each name in the two string arrays names a raw resource. It is turned into an
        // android.resource URI by id and registered as a 1000 ms clip with no preparation delay,
        // so the media player shadow recognises that data source.
        for (int array : new int[] {R.array.voices_side_st, R.array.voices_se_cards}) {
            for (String name : context.getResources().getStringArray(array)) {
                int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                        new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
    }

    /** Starts the server stand-in and registers the sounds; the keys mark first-start tutorials seen. */
    public static StubServer startServer(Context context, String... seen) throws IOException {
        // The caller owns the returned server and must stop it.
        StubServer server = new StubServer(StubServer.PORT).start();
        addSounds(context);
        // apply writes to disk in the background, but the in-memory preferences see the flags at
        // once.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : seen) prefs.putBoolean(key, true);
        prefs.apply();
        return server;
    }

    /** Runs the main looper (its clock included) and lets background tasks work until done. */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        // The timeout counts wall-clock time. Each pass also advances the looper clock by 100 ms,
        // so simulated time can run well ahead of the timeout.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            // The short real sleep gives background threads time to work. An interrupt ends the
            // wait as not done.
            try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** The page a server stand-in answers at url. */
    public static String fetch(String url) throws IOException {
        // Reads the whole body as UTF-8; HttpURLConnection throws IOException when the answer has
        // an error status.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The dialog on top when it is showing and is not the one passed, else null. */
    public static Dialog newDialog(Dialog seen) {
        // The identity check against seen lets a caller skip a dialog it has already handled, even
        // while that dialog is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d != seen && d.isShowing() ? d : null;
    }

    /**
     * Depth-first walk that appends each shown Button's text in brackets. A view that is not shown
     * is skipped together with all its children.
     */
    private static void collectButtons(android.view.View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof android.widget.Button) out.append(" [").append(((android.widget.Button) v).getText()).append("]");
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectButtons(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void say(String s) {
        System.out.println("[app] " + s);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer server = startServer(context);
        try {
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            say("splash screen (animation, progress bar)");
            // State from the previous pass. progress starts at -1 so that the first reading of the
            // bar is always printed.
            Dialog seen = null;
            String toast = null;
            int progress = -1;
            Intent next = null;
            while (next == null) {
                // The one-element array and the final copies let the lambda store the dialog it
                // finds and compare against this pass's values.
                final Dialog[] shown = new Dialog[1];
                final Dialog last = seen;
                final String lastToast = toast;
                // moved is false only when 60 s of wall time pass with no new dialog, no started
                // activity and no new toast text.
                boolean moved = runUntil(() -> (shown[0] = newDialog(last)) != null
                        || shadowOf(main).peekNextStartedActivity() != null
                        || (ShadowToast.getTextOfLatestToast() != null
                            && !ShadowToast.getTextOfLatestToast().equals(lastToast)), 60000);
                ProgressBar bar = (ProgressBar) main.findViewById(R.id.progress_bar_horizontal);
                if (bar != null && bar.getProgress() != progress) {
                    progress = bar.getProgress();
                    say("progress " + progress + "/" + bar.getMax());
                }
                String t = ShadowToast.getTextOfLatestToast();
                if (t != null && !t.equals(toast)) say("toast: " + (toast = t));
                // getNextStartedActivity consumes the intent, unlike the peek in the wait. A
                // non-null result ends the loop.
                next = shadowOf(main).getNextStartedActivity();
                if (shown[0] != null) {
                    seen = shown[0];
                    TextView message = (TextView) seen.findViewById(android.R.id.message);
                    say("dialog: " + shadowOf(seen).getTitle() + " / " + (message == null ? "" : message.getText()));
                    // Only an AlertDialog with a visible positive button is tapped. Any other
                    // dialog is just reported, and since it is now seen, the next pass waits past
                    // it.
                    android.widget.Button ok = seen instanceof AlertDialog ? ((AlertDialog) seen).getButton(AlertDialog.BUTTON_POSITIVE) : null;
                    if (ok != null && ok.getVisibility() == android.view.View.VISIBLE) {
                        say("tap " + ((AlertDialog) seen).getButton(AlertDialog.BUTTON_POSITIVE).getText());
                        ((AlertDialog) seen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    }
                } else if (!moved && next == null) {
                    say("nothing more happens; stopped");
                    return;
                }
            }
            say("opens " + next.getComponent().getShortClassName());
            // Robolectric records started activities instead of launching them, so the tab screen
            // is built from the captured intent.
            Activity tabs = Robolectric.buildActivity(TabContainerActivity.class, next).setup().get();
            // A predicate that is never true just runs the looper and background work for about
            // one second.
            runUntil(() -> false, 1000);
            TabContainerActivity t = (TabContainerActivity) tabs;
            android.widget.TabHost host = (android.widget.TabHost) t.findViewById(android.R.id.tabhost);
            say("tab screen: footer Top / Map / Camera / Card / Album, current tab " + host.getCurrentTabTag());
            // Any showing dialog newer than the last one handled is reported as the tutorial.
            Dialog d = newDialog(seen);
            if (d != null) say("dialog on top: tutorial (close button)");
            StringBuilder menu = new StringBuilder();
            collectButtons(tabs.getWindow().getDecorView(), menu);
            say("buttons on the screen:" + menu);
        } finally {
            server.stop();
        }
    }
}
