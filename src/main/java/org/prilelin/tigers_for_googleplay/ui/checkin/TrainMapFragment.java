/*
 * Shows a map and a WebView of nearby train information based on a location fix. onCreateView sets
 * up both views, posts MapCenterTask and shows a progress dialog. onResume picks the network or
 * GPS provider and requests updates, or offers a dialog that opens location settings, and then
 * builds the ProgressTimeout tracker. The first fix stops updates, sets lastPoint, dismisses the
 * dialog and sends a TrainSearchRequest whose TrainSearchCallback fills the map; marker taps then
 * reload the WebView through loadPointUrl. onPause removes updates and cancels the tracker.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

import org.osmdroid.util.GeoPoint;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.api.TrainSearchRequest;
import org.prilelin.tigers_for_googleplay.ui.MyPhotosActivity;
import org.prilelin.tigers_for_googleplay.ui.TimeLineActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.ProgressTimeout;
import org.prilelin.tigers_for_googleplay.ui.view.TcMapView;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * 列車マップ
 */
public class TrainMapFragment extends TabChildFragment implements LocationListener, View.OnClickListener {
    /** ロケーションマネージャ */
    private LocationManager locationManager;
    /** 地図コントローラ */
    org.osmdroid.api.b mapController;
    /** プロバイダ名 */
    private String providerName;
    /** 地図ビュー */
    TcMapView mapView;
    /** WebView */
    WebView webView;

    /**
     * Shown from onCreateView until the first fix; each ProgressTimeout built in onResume wraps
     * this same dialog.
     */
    private ProgressDialog progressDialog;
    /** リクエスト追跡 */
    private ProgressTimeout tracker;
    /** 現在位置 */
    GeoPoint lastPoint;

    @Override
    @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied; the
        // InflateParams suppression covers this.
        View root = inflater.inflate(R.layout.fragment_train_map, null);

        root.findViewById(R.id.ib_gallery).setOnClickListener(this);
        webView = (WebView)root.findViewById(R.id.web_view_map);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUserAgentString(ApiRequest.userAgent(getActivity()));
        // Photo-detail links open DetailPhotoActivity instead of loading in this WebView.
        webView.setWebViewClient(new DetailRedirectClient(this));

        mapView = (TcMapView)root.findViewById(R.id.map_view);
        mapView.c(true);
        mapView.a(org.osmdroid.tileprovider.tilesource.e.a);
        mapView.d(true);
        mapView.a(Integer.valueOf(6));
        mapView.b(Integer.valueOf(18));
        mapController = mapView.a();
        mapController.a(6);

        // Posted rather than run directly, so MapCenterTask runs on a later pass of the main
        // looper, after onCreateView has returned.
        new Handler().post(new MapCenterTask(this));

        locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);

        // 現在位置の取得中ダイアログ
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.map_locating));
        progressDialog.setMessage(getString(R.string.map_locating_msg));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        return root;
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (isDetached()) {
            return;
        }

        // Stopping updates here means one search per registration; onResume registers again after
        // each pause.
        locationManager.removeUpdates(this);
        tracker.cancelTimeout();

        mapController.a(18);
        mapController.b(new GeoPoint(location));
        mapView.n();
        mapView.c(false);
        mapView.d(false);

        // lastPoint is the value loadPointUrl compares against to choose the trainsearch or
        // trainpoint page, and the point PhotoMarkerListener reloads for the current-location
        // item.
        lastPoint = new GeoPoint(location);
        // ダイアログを閉じる
        progressDialog.dismiss();
        final GeoPoint center = lastPoint;
        // The same point is handed to TrainSearchCallback, which draws the items and loads the
        // WebView once the request returns.
        requestModel(new TrainSearchRequest(getActivity(), center.getLatitude(), center.getLongitude()), new TrainSearchCallback(this, center));
    }

    @Override
    public void onProviderDisabled(final String provider) {
        // 位置情報がOFFになっていたら
        Log.d("Location", "onProviderDisabled : " + provider);
    }

    @Override
    public void onProviderEnabled(final String provider) {
        // プロバイダが利用可能になった時に呼ばれる
        Log.d("Location", "onProviderEnabled : " + provider);
    }

    @Override
    public void onResume() {
        super.onResume();

        // プロバイダの取得
        if (locationManager != null) {
            // 位置情報サービスを利用可能か？
            final String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            final Criteria criteria = new Criteria();
            criteria.setBearingRequired(false);
            criteria.setSpeedRequired(false);
            criteria.setAltitudeRequired(false);

            // Network is preferred over GPS. If neither is enabled, providerName is empty, and the
            // check below treats that as unavailable.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // デフォルトは network
                providerName = LocationManager.NETWORK_PROVIDER;

            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // 無ければgpsを使う
                providerName = LocationManager.GPS_PROVIDER;

            } else {
                // どちらも無ければ空文字
                providerName = "";
            }

            // プロバイダが無い　＝＝＝＝　サービスが利用不可
            if (TextUtils.isEmpty(locationProviders) || TextUtils.isEmpty(providerName) || !locationManager.isProviderEnabled(providerName)) {
                // ダイアログ
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.map_dialog_title);
                builder.setMessage(R.string.map_dialog_msg);
                // The dialog appears when the secure LOCATION_PROVIDERS_ALLOWED setting is empty
                // or no enabled provider was found. Its OK button opens location settings through
                // LocationSettingsListener, and coming back to this fragment runs this check again
                // in onResume. Otherwise updates are requested with zero minimum time and
                // distance.
                builder.setPositiveButton(R.string.map_dialog_ok_btn, new LocationSettingsListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();

            } else {
                // 位置情報の送信間隔、送信距離
                locationManager.requestLocationUpdates(providerName, 0, 0, this);
            }
        }

        // Only the top child of the tab sets the header, so a fragment hidden under another one
        // leaves the header unchanged.
        if (isTopFragment()) {
            setHeader(getActivity(), R.string.app_name, R.drawable.header_icon, R.drawable.header_btn1);
        }

        // A new tracker is built on every resume around the same progressDialog. onPause and
        // onLocationChanged cancel its timeout, so onResume must run before either of them.
        tracker = new ProgressTimeout(getActivity(), progressDialog);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // 位置情報サービスの状態が変かわった時に呼ばれる
        // Bundleには補足情報
        Log.d("Location", "onStatusChanged : " + provider);
    }

    @Override
    public void onPause() {
        // Pairs with requestLocationUpdates in onResume so that no fixes are delivered while the
        // fragment is paused.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        tracker.cancelTimeout();

        super.onPause();
    }

    @Override
    protected final void onSecondaryClick() {
        // マイ写真
        startActivity(new Intent(getActivity(), MyPhotosActivity.class));
    }

    @Override
    protected final void onPrimaryClick() {
        startActivity(new Intent(getActivity(), TimeLineActivity.class));
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The gallery button swaps this child for a CheckinMapFragment through the parent's
            // replaceFragment; other ids go to the base class handler.
            case R.id.ib_gallery:
                replaceChildFragment(new CheckinMapFragment());
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Loads the trainsearch page when the point equals lastPoint exactly and the trainpoint page
     * otherwise. Formatting with Locale.US keeps a dot as the decimal separator; for example,
     * latitude 35.5 becomes 35.500000 with %f. lastPoint must already be set by onLocationChanged.
     */
    void loadPointUrl(final GeoPoint point) {
        final String path;
        if (point.getLatitude() == lastPoint.getLatitude() && point.getLongitude() == lastPoint.getLongitude()) {
            path = "/trainsearch/?latitude=%f&longitude=%f";
        } else {
            path = "/trainpoint/?latitude=%f&longitude=%f";
        }
        final String url = String.format(Locale.US, AppManager.getInstance().getAppUri().toString() + path,
                point.getLatitude(), point.getLongitude());
        webView.loadUrl(url);
    }
}
