package org.prilelin.tigers_for_googleplay.ui.checkin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.app.MainActivity;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CheckinMapTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(StubServer.PORT).start();
        StartApp.addSounds(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static TabContainerActivity startTabs() {
        System.out.println("build at " + System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("built at " + System.currentTimeMillis());
        Intent[] tabs = new Intent[1];
        assertTrue(StartApp.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing()) { System.out.println("dialog at " + System.currentTimeMillis()); ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); }
            return (tabs[0] = shadowOf(main).getNextStartedActivity()) != null;
        }, 30000));
        System.out.println("tabs at " + System.currentTimeMillis());
        TabContainerActivity t = Robolectric.buildActivity(TabContainerActivity.class, tabs[0]).setup().get();
        System.out.println("tabs built at " + System.currentTimeMillis());
        return t;
    }

    static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void explore() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FirstStartCheckin", true).apply();
        long t0 = System.currentTimeMillis();
        TabContainerActivity tabs = startTabs();
        System.out.println("startTabs ms " + (System.currentTimeMillis() - t0));
        tabs.findViewById(R.id.footer_menu_button2).performClick();
        StartApp.runUntil(() -> false, 500);
        Fragment tab = tabs.getSupportFragmentManager().findFragmentByTag("tab_2");
        CheckinMapFragment map = (CheckinMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.main_content);
        System.out.println("map " + map + " dialog " + ShadowDialog.getLatestDialog() + " " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        System.out.println("providers " + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        shadowOf(lm).simulateLocation(fix(34.7214, 135.3618));
        StartApp.runUntil(() -> false, 500);
        MapView mv = (MapView) map.getView().findViewById(R.id.mapView);
        System.out.println("mapview " + mv.getWidth() + "x" + mv.getHeight() + " overlays " + mv.b().size() + " center " + mv.getMapCenter().getLatitude() + " zoom " + mv.getZoomLevel());
        Point p = mv.toPixels(new GeoPoint(34.721206, 135.361621), new Point());
        System.out.println("pixel " + p);
        long t = SystemClock.uptimeMillis();
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 4, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 4, 0));
        System.out.println("status " + map.statusText.getText() + " children " + mv.getChildCount());
        View b = mv.findViewById(R.id.check_in_button);
        System.out.println("button " + b + " vis " + (b == null ? -1 : b.getVisibility()));
        b.performClick();
        Intent[] next = new Intent[1];
        StartApp.runUntil(() -> (next[0] = shadowOf(tabs).getNextStartedActivity()) != null, 10000);
        System.out.println("next " + next[0] + " total ms " + (System.currentTimeMillis() - t0));
    }
}
