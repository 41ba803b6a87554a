/*
 * Robolectric tests of push registration and delivery against a StubServer whose installations map
 * holds the records the app writes. setUp starts the server, runs AsyncTasks inline and clears the
 * push SDK's cached installation, so each test behaves like a fresh install; tearDown stops the
 * server. The tests cover: a single registration per device; recovery when the backend already
 * knows a token or has deleted a record; showing a push once; opening the app from its
 * notification with and without a rich URL; holding start-up behind the rich-URL dialog; and the
 * user's off switch.
 */
package org.prilelin.tigers_for_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calralix.cloud.mobile.NCMBInstallation;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer(context);
        // the GCM registration task runs in step
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // a fresh install: the SDK keeps its current installation in a static field
        Field current = NCMBInstallation.class.getDeclaredField("currentInstance");
        // setAccessible allows the write whatever the field's visibility. Setting it to null drops
        // any installation left by an earlier test in the same JVM.
        current.setAccessible(true);
        current.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The server's live map, keyed by objectId. Tests read it and also seed or clear it directly.
     */
    private Map<String, Map<String, Object>> installations() {
        return server.installations.installations;
    }

    @Test
    public void theTabScreenRegistersTheDeviceOnceWithTheBackend() {
        // create alone triggers registration. Because AsyncTasks run inline, the record already
        // exists when create returns.
        Robolectric.buildActivity(TabContainerActivity.class).create();
        assertEquals(1, installations().size());
        Map<String, Object> saved = installations().values().iterator().next();
        assertEquals("android", saved.get("deviceType"));
        assertEquals("1.0", saved.get("appVersion"));
        // The match is checked both ways: the server stored the token the SDK holds, and the SDK
        // kept the objectId the server assigned.
        assertEquals(NCMBInstallation.getCurrent().getString("deviceToken"), saved.get("deviceToken"));
        assertEquals(saved.get("objectId"), NCMBInstallation.getCurrent().getObjectId());

        // the next start updates the same installation
        new BaasInitializer(context);
        // Still one record, so the second initialization updated the installation instead of
        // adding one.
        assertEquals(1, installations().size());
    }

    @Test
    public void aDeviceTheBackendKnowsIsUpdatedNotAddedAndADeletedOneIsAddedAgain() throws Exception {
        // E409001: the token was registered by an earlier install of the app
        Map<String, Object> old = new HashMap<>();
        old.put("objectId", "old1");
        old.put("deviceToken", GoogleCloudMessaging.getInstance(context).a("YOUR_SENDER_ID"));
        installations().put("old1", old);
        new BaasInitializer(context);
        assertEquals(1, installations().size());
        // The seeded map itself gained deviceType, which shows the existing record was updated in
        // place and the SDK adopted its objectId.
        assertEquals("android", old.get("deviceType"));
        assertEquals("old1", NCMBInstallation.getCurrent().getObjectId());

        // E404001: the installation was deleted on the backend
        installations().clear();
        // Once the backend has lost the record, initialization adds a fresh one under a new
        // objectId.
        new BaasInitializer(context);
        assertEquals(1, installations().size());
        assertNotEquals("old1", NCMBInstallation.getCurrent().getObjectId());
    }

    /**
     * Broadcasts a GCM receive intent carrying the push id, the title, the message and an optional
     * rich URL. It then returns every notification posted so far, oldest first.
     */
    private List<Notification> receive(String pushId, String richUrl) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("com.calralix.PushId", pushId).putExtra("title", "Tigers").putExtra("message", "Game at 6");
        if (richUrl != null) {
            push.putExtra("com.calralix.RichUrl", richUrl);
        }
        // Moving the clock 1 ms per call lets pushes received in separate calls get different when
        // values for the sort below.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        context.sendBroadcast(push);
        // Idling the main looper lets the receiver run and post its notification before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        shown.sort(Comparator.comparingLong(n -> n.when));
        return shown;
    }

    private MainActivity tap(Notification notification) throws Exception {
        // Fires the notification's PendingIntent as a tap would. The activity it starts is only
        // recorded, so MainActivity is built from that intent.
        notification.contentIntent.send();
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    @Test
    public void aPushIsShownOnceAndOpensTheAppWithItsRichUrl() throws Exception {
        new BaasInitializer(context);
        List<Notification> shown = receive("p1", null);
        assertEquals(1, shown.size());
        assertEquals("Tigers", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Game at 6", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The same push id again posts nothing new, so the total stays 1.
        assertEquals(1, receive("p1", null).size());

        // without a rich URL the app starts as usual
        MainActivity main = tap(shown.get(0));
        assertEquals("Game at 6", main.getIntent().getStringExtra("com.calralix.Message"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));

        shown = receive("p2", "http://127.0.0.1:18080/news");
        // p2 is a new id, so it is shown alongside p1, and the sort puts it second.
        assertEquals(2, shown.size());
        main = tap(shown.get(1));
        AdDialogFragment dialog = (AdDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // The rich URL reaches AdDialogFragment through its arguments under bkey_ad_text.
        assertEquals("http://127.0.0.1:18080/news", dialog.getArguments().getString("bkey_ad_text"));
    }

    @Test
    public void startUpWaitsBehindTheRichUrlDialogUntilTheWindowRegainsFocus() {
        // MainActivity is started directly with a rich-URL extra, matching what a tap on such a
        // push delivers.
        Intent push = new Intent(context, MainActivity.class).putExtra("com.calralix.RichUrl", "http://127.0.0.1:18080/news");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, push).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String uid = context.getString(R.string.shared_preferences_key_uid);
        StartApp.runUntil(() -> false, 1000);
        // After a second of looper time the uid preference is still unset, so start-up has not got
        // as far as storing one.
        assertEquals(-1, prefs.getLong(uid, -1));

        AdDialogFragment dialog = (AdDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.btn_close).performClick();
        // Closing the dialog is not enough by itself; start-up continues once window focus is
        // reported back.
        main.windowFocusChanged(true);
        // Allows up to 10 s of wall time for start-up to store a uid.
        assertTrue(StartApp.runUntil(() -> prefs.getLong(uid, -1) != -1, 10000));
    }

    @Test
    public void aPushIsNotShownWhenTheUserTurnedPushesOff() {
        new BaasInitializer(context);
        // The off switch lives in its own preferences file under a key of the same name. commit
        // writes it synchronously before the broadcast.
        context.getSharedPreferences("ikey_push_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("ikey_push_preference", false).commit();
        assertTrue(receive("p1", null).isEmpty());
    }
}
