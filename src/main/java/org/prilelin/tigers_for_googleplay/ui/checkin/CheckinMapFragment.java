/*
 * Shows an osmdroid map with a marker for each stored place and one for the device's position, and
 * handles the map's buttons: center, restart the location search, train map and help. onCreateView
 * sets up the map, shows a search progress dialog and starts a client from the
 * com.google.android.gms packages. onResume registers network and GPS updates when both are
 * enabled, and creates the ProgressTimeout that onLocationChanged cancels. A search draws its
 * first fix at once and arms a 10-second timeout. It then takes fixes until five have been
 * accepted or the timeout has fired, and redraws with the last one. bestAccuracy, updateCount and
 * timedOut carry the search between callbacks and are reset together by onPause, by the location
 * button and by the end of a search.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.dao.PlaceDao;
import org.prilelin.tigers_for_googleplay.db.model.PlaceModel;
import org.prilelin.tigers_for_googleplay.ui.MyPhotosActivity;
import org.prilelin.tigers_for_googleplay.ui.TimeLineActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.prilelin.tigers_for_googleplay.ui.dialog.ProgressTimeout;

/**
 * OpenStreetMapを使用して地図を表示する。現在地へ移動のボタンがついている。
 *
 */
public class CheckinMapFragment extends TabChildFragment implements LocationListener, View.OnClickListener,
        com.google.android.gms.common.api.f, com.google.android.gms.common.c {
    /**
     * These three views are package-private so PlaceInfoWindow can change the header while a place
     * is shown.
     */
    TextView statusText;
    ImageButton adInfoButton;
    ImageButton helpButton;

    private LocationManager locationManager;
    private ProgressDialog progressDialog;
    private MapView mapView;
    /**
     * Package-private so MapCenterRunnable can reach it. It is assigned in onCreateView before
     * that runnable is posted.
     */
    org.osmdroid.api.b mapController;
    /**
     * Both provider names are only ever set, in onResume when the provider is enabled, and never
     * cleared. Once recorded, a name stays non-empty even if the provider is later turned off.
     */
    private String networkProvider;
    private String gpsProvider;
    /**
     * Counts fixes accepted in the current search. The search ends when it reaches 5.
     */
    private int updateCount = 0;
    /**
     * Smallest accuracy radius, in metres, accepted so far in this search. 0 means no fix yet, so
     * the next fix is handled as the first one.
     */
    private float bestAccuracy = 0;
    private LocationRequest locationRequest;
    private com.google.android.gms.common.api.d apiClient;
    /**
     * Recreated on every onResume and on each press of the location button, always bound to the
     * same progressDialog.
     */
    private ProgressTimeout searchProgress;
    /**
     * Set by TimeoutRunnable. Once true, a worse fix is accepted and ends the search.
     */
    boolean timedOut = false;

    private Handler handler = new Handler();

    private Runnable timeoutTask = new TimeoutRunnable(this);

    /**
     * Target of the center button. It is not the point used by MapCenterRunnable.
     */
    private final GeoPoint defaultCenter = new GeoPoint(34.721206, 135.361621);

    public CheckinMapFragment() {
    }

    /**
     * Rebuilds the whole marker overlay for the given fix: place markers first, then a marker for
     * the device's own position.
     */
    private void showLocation(Location location) {
        mapController.a(18);
        mapController.b(new GeoPoint(location));
        mapView.removeAllViews();
        // The list from mapView.b() is cleared before the new overlay is added, so repeated calls
        // leave only one entry rather than piling them up.
        mapView.b().clear();
        ArrayList<org.osmdroid.bonuspack.a.c> items = new ArrayList<>();
        addPlaceMarkers(items, location);
        org.osmdroid.bonuspack.a.c myLocationMarker = new org.osmdroid.bonuspack.a.c(null, new GeoPoint(location));
        myLocationMarker.a(getResources().getDrawable(R.drawable.marker_mylocation));
        myLocationMarker.a((Object) null);
        items.add(myLocationMarker);
        org.osmdroid.bonuspack.a.e overlay = new org.osmdroid.bonuspack.a.e(getActivity(), items,
                new PlaceInfoWindow(this, mapView));
        mapView.b().add(overlay);
    }

    /**
     * Loads every row from PlaceDao into PlaceModel objects, closing the cursor and DAO before any
     * marker is built. An empty table adds no place markers.
     */
    private void addPlaceMarkers(ArrayList<org.osmdroid.bonuspack.a.c> items,
                                 Location location) {
        PlaceDao dao = new PlaceDao(getActivity()
        );
        dao.open();
        List<PlaceModel> allPlace = new ArrayList<>();
        Cursor c = dao.queryAll();
        if (c.moveToFirst()) {
            do {
                PlaceModel place = new PlaceModel(
                        c.getInt(c.getColumnIndex("id")),
                        c.getDouble(c.getColumnIndex("latitude")),
                        c.getDouble(c.getColumnIndex("longitude")),
                        c.getDouble(c.getColumnIndex("radius")),
                        c.getString(c.getColumnIndex("place")),
                        c.getString(c.getColumnIndex("detail")),
                        c.getString(c.getColumnIndex("ad_text")));
                allPlace.add(place);
            } while (c.moveToNext());
        }
        c.close();
        dao.close();
        for (PlaceModel place : allPlace) {
            org.osmdroid.bonuspack.a.c marker = new org.osmdroid.bonuspack.a.c(place.getPlace(),
                    new GeoPoint(place.getLatitude(), place.getLongitude()));
            marker.a(getResources().getDrawable(R.drawable.marker_spot));
            // Check-in eligibility is computed against the fix passed in. canCheckIn, read later
            // by PlaceInfoWindow, reflects the position at this redraw, not later movement.
            place.computeCheckIn(location.getLatitude(), location.getLongitude());
            marker.a(place);
            items.add(marker);
        }
    }

    /**
     * mode indexes both arrays: 0 for the not-available text shown on first start, 1 for the
     * battery-mode explanation shown from onResume. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showLocationDialog(int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int[] titleIds = {R.string.locationSettingNotAvalibleTitle, R.string.locationSettingModeBatteryTitle};
        builder.setTitle(titleIds[mode]);
        int[] textIds = {R.string.locationSettingNotAvalibleText, R.string.locationSettingModeBatteryExplanation};
        builder.setMessage(textIds[mode]);
        builder.setPositiveButton(R.string.ok, new CheckinMapLocationSettingsListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Builds a new request and client on every call. The client's connection callbacks land in the
     * empty a methods at the end of this class.
     */
    private void startLocationClient() {
        locationRequest = LocationRequest.a();
        locationRequest.b();
        // Called from onCreateView and every onResume, so the client being replaced is released.
        if (apiClient != null && apiClient.c()) {
            apiClient.b();
        }
        apiClient = new com.google.android.gms.common.api.e(getActivity())
                .a(com.google.android.gms.location.d.a)
                .a((com.google.android.gms.common.api.f) this)
                .a((com.google.android.gms.common.c) this).a();
        if (apiClient != null) {
            apiClient.a();
        }
    }

    /**
     * Uses the same "bkey_ad_text" argument that PlaceInfoWindow uses for a place's ad text, here
     * with a fixed tutorial page.
     */
    private void showTutorial() {
        AdDialogFragment dialog = new AdDialogFragment();
        Bundle args = new Bundle();
        args.putString("bkey_ad_text", "http://tutorial.example/tigers_web/tutorial/tcTutorial.html");
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * 現在地検索時のタイムアウト処理をキャンセルする
     */
    final void cancelTimeout() {
        // Removes only pending posts of timeoutTask. If it has already run, timedOut stays true
        // until a caller resets it.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_map, null);
        adInfoButton = (ImageButton) view.findViewById(R.id.ad_info_button);
        statusText = (TextView) view.findViewById(R.id.status_text);
        view.findViewById(R.id.train_button).setOnClickListener(this);
        view.findViewById(R.id.location_button).setOnClickListener(this);
        view.findViewById(R.id.center_button).setOnClickListener(this);
        helpButton = (ImageButton) view.findViewById(R.id.help_map_button);
        helpButton.setOnClickListener(this);
        helpButton.setVisibility(View.VISIBLE);
        mapView = (MapView) view.findViewById(R.id.mapView);
        mapView.c(true);
        mapView.a(org.osmdroid.tileprovider.tilesource.e.a);
        mapView.d(true);
        mapView.a(Integer.valueOf(6));
        mapView.b(Integer.valueOf(18));
        mapController = mapView.a();
        mapController.a(6);
        // Posted so it runs on a later pass of the main loop, after this method returns.
        // mapController is already assigned above.
        new Handler().post(new MapCenterRunnable(this));
        locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.locationSearchDialogTitle));
        progressDialog.setMessage(getString(R.string.locationSearchDialogMessage));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog stays up until the first onLocationChanged dismisses it, or until the
        // ProgressTimeout created in onResume acts on it.
        progressDialog.show();
        // First start only: the flag is written before the dialogs show, so a tutorial interrupted
        // now is not shown automatically again.
        if (!pref.getBoolean("FirstStartCheckin", false)) {
            showTutorial();
            pref.edit().putBoolean("FirstStartCheckin", true).apply();
            showLocationDialog(0);
        }
        startLocationClient();
        return view;
    }

    @Override
    protected final void onSecondaryClick() {
        startActivity(new Intent(getActivity(), MyPhotosActivity.class));
    }

    @Override
    protected final void onPrimaryClick() {
        startActivity(new Intent(getActivity(), TimeLineActivity.class));
    }

    /**
     * Example: a first fix of 30 m sets bestAccuracy to 30, arms the timer, draws the map and
     * makes the count 1. A 50 m fix before the timeout returns early, uncounted. A 20 m fix (or an
     * equal 30 m one) becomes the best, and the count rises to 2. The fifth accepted fix, or any
     * fix after the timeout, ends the search.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (isDetached()) {
            return;
        }
        if (bestAccuracy == 0) {
            bestAccuracy = location.getAccuracy();
            // Relies on searchProgress already being set by onResume or the location button.
            searchProgress.cancelTimeout();
            handler.postDelayed(timeoutTask, 10000);
            Toast positionToast = Toast.makeText(getActivity(),
                    getString(R.string.locationNotificationText), Toast.LENGTH_LONG);
            positionToast.setGravity(Gravity.CENTER, 0, 0);
            positionToast.show();
            showLocation(location);
        } else if (bestAccuracy < location.getAccuracy()) {
            if (!timedOut) {
                return;
            }
        } else {
            bestAccuracy = location.getAccuracy();
        }
        updateCount++;
        // The map is redrawn with this triggering fix. After a timeout it can be less accurate
        // than bestAccuracy.
        if (updateCount == 5 || timedOut) {
            bestAccuracy = 0;
            cancelTimeout();
            timedOut = false;
            // Stops only the platform listeners. apiClient stays connected.
            locationManager.removeUpdates(this);
            updateCount = 0;
            showLocation(location);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        // locationManager is null only if onCreateView never ran, in which case there is no search
        // to reset.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // The search restarts from scratch on resume, as the location button resets it.
            bestAccuracy = 0;
            cancelTimeout();
            timedOut = false;
            updateCount = 0;
            if (apiClient.c()) {
                apiClient.b();
            }
        }
        searchProgress.cancelTimeout();
        super.onPause();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("Location", "onProviderDisabled : " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("Location", "onProviderEnabled : " + provider);
    }

    /**
     * Updates are requested only when the allowed-providers setting is non-empty and both network
     * and GPS are enabled. For example, GPS off with network on shows the mode 1 dialog and
     * requests nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (locationManager != null) {
            String locationProvider = Settings.Secure.getString(getActivity()
                    .getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                networkProvider = LocationManager.NETWORK_PROVIDER;
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsProvider = LocationManager.GPS_PROVIDER;
            }
            if (TextUtils.isEmpty(locationProvider)
                    || TextUtils.isEmpty(networkProvider)
                    || !locationManager.isProviderEnabled(networkProvider)
                    || TextUtils.isEmpty(gpsProvider)
                    || !locationManager.isProviderEnabled(gpsProvider)) {
                showLocationDialog(1);
            } else {
                if (!TextUtils.isEmpty(networkProvider)) {
                    locationManager.requestLocationUpdates(networkProvider, 0, 0, this);
                }
                if (!TextUtils.isEmpty(gpsProvider)) {
                    locationManager.requestLocationUpdates(gpsProvider, 0, 0, this);
                }
            }
            // The client is restarted on each resume whether or not updates were requested.
            // startLocationClient releases the previous one.
            startLocationClient();
        }
        // The header is set only when this fragment is on top of its tab.
        if (isTopFragment()) {
            setHeader(getActivity(), R.string.actionLocation, R.drawable.ic_action_refresh,
                    R.drawable.ic_action_event);
        }
        searchProgress = new ProgressTimeout(getActivity(), progressDialog);
    }

    @Override
    public void onStatusChanged(String provider, int status,
                                Bundle extras) {
        Log.d("Location", "onStatusChanged : " + provider);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_button:
                // Same controller calls as showLocation, aimed at defaultCenter instead of a fix.
                mapController.a(18);
                mapController.b(defaultCenter);
                break;
            case R.id.location_button:
                // Resets the search state the same way onPause does, then registers only the
                // providers onResume has recorded. If neither was ever recorded, no updates are
                // requested.
                progressDialog.show();
                searchProgress = new ProgressTimeout(getActivity(), progressDialog);
                bestAccuracy = 0;
                cancelTimeout();
                timedOut = false;
                locationManager.removeUpdates(this);
                updateCount = 0;
                if (!TextUtils.isEmpty(networkProvider)) {
                    locationManager.requestLocationUpdates(networkProvider, 0, 0, this);
                }
                if (!TextUtils.isEmpty(gpsProvider)) {
                    locationManager.requestLocationUpdates(gpsProvider, 0, 0, this);
                }
                break;
            case R.id.train_button:
                // Replaces this child of the tab with a fresh TrainMapFragment.
                TrainMapFragment newTrainFragment = new TrainMapFragment();
                replaceChildFragment(newTrainFragment);
                break;
            case R.id.help_map_button:
                showTutorial();
                break;
            default:
                // Other view ids fall through to TabChildFragment's handler.
                super.onClick(v);
        }
    }

    /**
     * The three a methods satisfy the two com.google.android.gms interfaces. Their events are
     * ignored here.
     */
    @Override
    public final void a(Bundle bundle) {
    }

    @Override
    public final void a(int i) {
    }

    @Override
    public final void a(com.google.android.gms.common.a_2 connectionResult) {
    }
}
