/*
 * Robolectric tests for the tab container: its five footer tabs, each tab's child back stack,
 * restoring tabs after recreation, analytics screen names and the footer tap sound. Each test runs
 * with a StubServer started through StartApp. open() builds the activity and drains the main
 * looper, returning the controller so tests can recreate it or pause and resume it. The tab
 * fragments are found by tags "tab_1" to "tab_5", and names() reads the "fragments" string list
 * from a tab fragment's arguments.
 */
package org.prilelin.tigers_for_googleplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.google.analytics.tracking.android.EasyTracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.ui.checkin.TabChildFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.TabBaseFragment;
import org.prilelin.tigers_for_googleplay.utils.SoundEffectPlayer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabContainerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<TabContainerActivity> open() {
        // setup() takes the activity to resumed; draining the looper runs the tab setup it posted.
        ActivityController<TabContainerActivity> c = Robolectric.buildActivity(TabContainerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String currentTab(TabContainerActivity a) {
        return ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag();
    }

    private static ArrayList<String> names(TabContainerActivity a, String tab) {
        // Throws if no fragment has that tag, so callers pass a tab that has been shown.
        return a.getSupportFragmentManager().findFragmentByTag(tab).getArguments().getStringArrayList("fragments");
    }

    @Test
    public void tabsKeepStacksRetapPopsBackPopsThenStoresTab() {
        TabContainerActivity a = open().get();
        assertEquals("tab_1", currentTab(a));
        TabBaseFragment home = (TabBaseFragment) a.getSupportFragmentManager().findFragmentByTag("tab_1");
        FragmentManager children = home.getChildFragmentManager();
        home.pushFragment(new TabChildFragment());
        home.pushFragment(new TabChildFragment());

        // Back pops one of the two pushed children, leaving 1 and keeping the activity open.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, children.getBackStackEntryCount());
        assertFalse(a.isFinishing());
        // Tapping the current tab's button again pops its stack down to the root.
        a.findViewById(R.id.footer_menu_button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, children.getBackStackEntryCount());

        a.findViewById(R.id.footer_menu_button3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tab_3", currentTab(a));
        // Back on a root screen finishes; the tab is then stored as index 2, the zero-based index
        // of tab_3, and a new activity opens on tab_3.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(1, names(a, "tab_3").size());
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a)
                .getInt(a.getString(R.string.setting_key_tab), 0));

        assertEquals("tab_3", currentTab(open().get()));
    }

    @Test
    public void recreatedTabsKeepTheirRestoredScreensOnce() {
        int[] buttons = {R.id.footer_menu_button1, R.id.footer_menu_button2, R.id.footer_menu_button3,
                R.id.footer_menu_button4, R.id.footer_menu_button5};
        ActivityController<TabContainerActivity> c = open();
        // Every tab is shown once before recreation, so all five have state to restore.
        for (int button : buttons) {
            c.get().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        c.recreate();
        for (int i = 0; i < buttons.length; i++) {
            c.get().findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After recreation each tab holds one screen name and main_content holds one child, so
            // restored screens are not added twice.
            assertEquals(1, names(c.get(), "tab_" + (i + 1)).size());
            assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.main_content)).getChildCount());
        }
    }

    @Test
    public void theFooterButtonsAloneShowTheTabsNoIndicatorIsShown() {
        TabHost host = (TabHost) open().get().findViewById(android.R.id.tabhost);
        int indicators = 0;
        for (int i = 0; i < host.getChildCount(); i++) {
            // Only children holding a footer_menu_image are counted; five must exist and none be
            // shown.
            View image = host.getChildAt(i).findViewById(R.id.footer_menu_image);
            if (image != null) {
                indicators++;
                assertFalse(image.isShown());
            }
        }
        assertEquals(5, indicators);
    }

    @Test
    public void eachFooterTabShowsItsScreenAndTracksItsName() {
        TabContainerActivity a = open().get();
        List<Map<String, String>> hits = EasyTracker.a(a).hits;
        // Cleared after open() so the first Top hit from start-up is not counted.
        hits.clear();
        // Clicking tabs 2 to 5 and then 1 gives screen names in that order: Map, Camera, Card,
        // Album, Top.
        for (int button : new int[] {R.id.footer_menu_button2, R.id.footer_menu_button3,
                R.id.footer_menu_button4, R.id.footer_menu_button5, R.id.footer_menu_button1}) {
            a.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a screen outside the tabs is tracked on each resume
        Robolectric.buildActivity(TimeLineActivity.class).setup();
        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            if ("appview".equals(hit.get("&t"))) screens.add(hit.get("&cd"));
        }
        assertEquals(Arrays.asList("Map", "Camera", "Card", "Album", "Top", "TimeLine"), screens);
    }

    @Test
    public void footerSoundPlaysAfterPauseAndResume() throws Exception {
        ActivityController<TabContainerActivity> c = open();
        // Pausing and resuming first checks that the sound still plays afterwards.
        c.pause().resume();
        c.get().findViewById(R.id.footer_menu_button1).performClick();

        // The SoundPool is private, so it is reached by reflection; notifyResourceLoaded then
        // completes the load and the shadow reports whether se_tap was played.
        Field field = SoundEffectPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(SoundEffectPlayer.getInstance());
        shadowOf(pool).notifyResourceLoaded(R.raw.se_tap, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.se_tap));
    }
}
