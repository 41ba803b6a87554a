/*
 * Finds the user's position, then shows a web page of train search results for it and lets the
 * user post a photo tagged with that position. startLocationSearch shows a progress dialog, checks
 * that both network and GPS location are on and, if so, asks both providers for updates; the first
 * fix in onLocationChanged stops updates, stores lastLocation and loads the page. The photo button
 * needs lastLocation and offers picking an existing photo or taking one through TakePhotoListener;
 * onActivityResult then hands the image URI and coordinates to PostPhotoActivity. A reload
 * broadcast and pull-to-refresh both restart the search, and an ADG ad view sits below.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.socdm.d.adgeneration.ADG;

import java.util.Locale;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.ui.MyPhotosActivity;
import org.prilelin.tigers_for_googleplay.ui.PhotoAccountingActivity;
import org.prilelin.tigers_for_googleplay.ui.PostPhotoActivity;
import org.prilelin.tigers_for_googleplay.ui.TimeLineActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.prilelin.tigers_for_googleplay.ui.dialog.ProgressTimeout;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

public class TrainSearchFragment extends TabChildFragment implements
        LocationListener, OnClickListener {
    // カメラ起動
    public final static int REQUEST_CODE_CAMERA = 3001;

    private LocationManager locationManager;
    /**
     * A new dialog and timeout helper are made by each startLocationSearch; onLocationChanged and
     * onPause cancel the timeout and dismiss the dialog.
     */
    private ProgressDialog progressDialog;
    private ProgressTimeout progressHelper;
    /**
     * Null until the first fix; the photo button and the post built in onActivityResult both
     * depend on it.
     */
    private Location lastLocation;
    private WebView webView;
    /**
     * Each holds a provider name once that provider has been seen enabled and is never cleared, so
     * a later disable is caught only by the isProviderEnabled checks.
     */
    private String networkProvider;
    private String gpsProvider;
    private ReloadReceiver reloadReceiver;
    /**
     * Also assigned by TakePhotoListener; onActivityResult loads it itself when it is still null.
     */
    SharedPreferences preferences;
    ADG adView;
    LinearLayout adContainer;

    /**
     * 撮影シーンの説明
     */
    private void showTutorial() {
        // onCreateView shows this on the first view creation, and the tutorial button shows it at
        // any time.
        AdDialogFragment dialog = new AdDialogFragment();
        Bundle args = new Bundle();
        args.putString("bkey_ad_text",  "http://tutorial-host.example/web/tutorial/cameraTutorial.html");
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    final void startLocationSearch() {
        // Without a location service nothing happens here, not even the progress dialog.
        if (locationManager != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getString(R.string.picture_wait_title));
            progressDialog.setMessage(getString(R.string.picture_wait_msg));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            progressHelper = new ProgressTimeout(
                    getActivity(), progressDialog);

            // This setting lists the allowed providers as one string; an empty value counts as
            // location being off.
            String providers = android.provider.Settings.Secure.getString(
                    getActivity().getContentResolver(),
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                networkProvider = LocationManager.NETWORK_PROVIDER;
            }
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsProvider = LocationManager.GPS_PROVIDER;
            }

            // On a first search, network on but GPS off leaves gpsProvider null, the fourth test
            // is true, the settings alert appears and no updates are requested.
            if (TextUtils.isEmpty(providers)
                    || TextUtils.isEmpty(networkProvider)
                    || !locationManager.isProviderEnabled(networkProvider)
                    || TextUtils.isEmpty(gpsProvider)
                    || !locationManager.isProviderEnabled(gpsProvider)) {
                // ネットワークとGPSのどちらかが利用できない場合はアラートを出して設定画面に促す
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.app_name)
                        .setMessage(R.string.check_in_location_settings_alert)
                        .setPositiveButton(R.string.ok,
                                new LocationSettingsListener(this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create().show();
                // Stops the pull-to-refresh spinner because no search will run.
                hideRefreshing();
            } else {
                if (!TextUtils.isEmpty(networkProvider)) {
                    // Zero minimum time and distance ask for every fix; both providers feed this
                    // same listener, and whichever reports first wins because onLocationChanged
                    // removes all updates.
                    locationManager.requestLocationUpdates(networkProvider, 0, 0, this);
                }
                if (!TextUtils.isEmpty(gpsProvider)) {
                    locationManager.requestLocationUpdates(gpsProvider, 0, 0, this);
                }
                showRefreshing();
            }
        }
    }

    /**
     * Header buttons: the secondary one opens the user's own photos, the primary one the timeline.
     */
    @Override
    protected final void onSecondaryClick() {
        Intent intent = new Intent(getActivity(), MyPhotosActivity.class);
        startActivity(intent);
    }

    @Override
    protected final void onPrimaryClick() {
        Intent intent = new Intent(getActivity(), TimeLineActivity.class);
        startActivity(intent);
    }

    /**
     * Pull-to-refresh repeats the whole location search, not just the page load.
     */
    @Override
    public final void onReload() {
        startLocationSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cancel branch runs before the request code is checked, so it applies to every result
        // this fragment receives.
        if (resultCode == Activity.RESULT_CANCELED) {
            // カメラから戻ってきて、画像が保存されなかったら写真投稿はあきらめる
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            }
            String sUri = preferences.getString("PREFERENCES_KEY_PHOTO_IMAGE_URI","");
            Uri imgUri = Uri.parse(sUri);
            if(imgUri != null){
                ContentResolver cr = getActivity().getContentResolver();
                // A failed delete is swallowed so the cancel still finishes; the saved key is
                // removed after the attempt and the cancel toast shown.
                try{
                    cr.delete(imgUri, null, null);
                }catch(Exception e){
                }
                preferences.edit().remove("PREFERENCES_KEY_PHOTO_IMAGE_URI").apply();
            }
            Toast.makeText(getActivity(), R.string.photo_post_cancel, Toast.LENGTH_LONG).show();
        }else{
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if(preferences == null) {
                        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    }
                    Uri uri;
                    // A URI returned by the camera takes precedence; otherwise the one
                    // TakePhotoListener saved before launch is used.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    }else{
                        String sUri = preferences.getString("PREFERENCES_KEY_PHOTO_IMAGE_URI","");
                        uri = Uri.parse(sUri);
                    }
                    // The post carries lastLocation as its place with place id 0; without a fix
                    // nothing is posted and a centred toast is shown instead.
                    if (lastLocation != null) {
                        Intent intent = new Intent(getActivity(), PostPhotoActivity.class);
                        intent.putExtra("EXTRA_KEY_PHOTO_IMAGE_URI", uri.toString());
                        intent.putExtra("ikey_place_id", 0);
                        intent.putExtra("ikey_place_latitude", lastLocation.getLatitude());
                        intent.putExtra("ikey_place_longitude", lastLocation.getLongitude());
                        startActivity(intent);
                    }else{
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.photo_location_failed), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo_button:
                // Without a fix only a toast is shown; the photo choices are offered once a
                // location is known.
                if (lastLocation == null) {
                    final Toast toast = Toast.makeText(getActivity(),
                            R.string.photo_get_location, Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    // The positive button picks an existing photo, the negative button takes a new
                    // one.
                    builder.setTitle(getString(R.string.take_photo_dialog_title))
                            .setMessage(getString(R.string.take_photo_dialog_msg))
                            .setPositiveButton(getString(R.string.take_photo_dialog_existing_button), new PickPhotoListener(this))
                            .setNegativeButton(getString(R.string.take_photo_dialog_take_button), new TakePhotoListener(this));
                    builder.create().show();

                }
                break;
            case R.id.accounting_button:
                Intent intent = new Intent(getActivity(), PhotoAccountingActivity.class);
                startActivity(intent);
                break;
            case R.id.tutorial_button:
                showTutorial();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    @SuppressLint({
            "InflateParams", "SetJavaScriptEnabled"
    })
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_trainsearch, null);
        v.findViewById(R.id.take_photo_button).setOnClickListener(this);
        v.findViewById(R.id.accounting_button).setOnClickListener(this);
        v.findViewById(R.id.tutorial_button).setOnClickListener(this);
        webView = (WebView) v.findViewById(R.id.web_view);
        // JavaScript is enabled and the page gets the same user agent string that
        // ApiRequest.userAgent builds for the app's requests.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUserAgentString(
                ApiRequest.userAgent(getActivity()));
        webView.setWebViewClient(new TrainSearchWebViewClient(this));

        // Must be set before startLocationSearch runs below, which does nothing while it is null.
        locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);

        // ブロードキャストするIntentのfilter
        IntentFilter filter = new IntentFilter();
        // フィルターにアクションを追加
        filter.addAction("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST");
        // Registered with the activity here and unregistered in onDestroyView, one removal for
        // each view creation.
        reloadReceiver = new ReloadReceiver(this);
        // Receiverを登録
        getActivity().registerReceiver(reloadReceiver, filter);
        initPullToRefresh(v);
        startLocationSearch();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag is written right after showing, so the tutorial opens by itself only the first
        // time.
        if (!sharedPref.getBoolean("FirstStartCamera", false)) {
            showTutorial();
            sharedPref.edit().putBoolean("FirstStartCamera", true).apply();
        }

        adContainer = (LinearLayout)v.findViewById(R.id.ad_frame);
        // Hidden until PhotoAdListener receives an ad.
        adContainer.setVisibility(View.GONE);
        adView = new ADG(getActivity());
        adView.setLocationId("YOUR_ADG_LOCATION_ID");
        adView.setAdFrameSize(ADG.AdFrameSize.SP);
        adView.setAdListener(new PhotoAdListener(this));
        adView.setReloadWithVisibilityChanged(false);
        adView.setFillerRetry(false);
        adContainer.addView(adView);
        adView.start();
        return v;
    }

    @Override
    public void onDestroyView() {
        if (reloadReceiver != null) {
            getActivity().unregisterReceiver(reloadReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Ignored once detached. The first fix stops updates from both providers and cancels the
        // timeout, so later fixes never reload the page.
        if (!this.isDetached()) {
            locationManager.removeUpdates(this);
            progressHelper.cancelTimeout();
            lastLocation = location;
            String urlFormat = AppManager.getInstance().getAppUri().toString() + "/trainsearch/?latitude=%f&longitude=%f";
            // Example: latitude 35.5 and longitude 139.7 append
            // /trainsearch/?latitude=35.500000&longitude=139.700000 to the app URI; Locale.US
            // keeps the dot as decimal separator.
            String url = String.format(Locale.US, urlFormat, location.getLatitude(), location.getLongitude());
            webView.loadUrl(url);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        // onResume sets the header and restarts ads but does not request location again.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        progressHelper.cancelTimeout();
        // The search ends here, so its spinners go with it; a pull or a reload starts a new one.
        progressDialog.dismiss();
        hideRefreshing();
        super.onPause();
        if (adView != null) {
            adView.stop();
        }
    }

    /**
     * Provider changes are only logged; enabled providers are checked in startLocationSearch.
     */
    @Override
    public void onProviderDisabled(String provider) {
        Log.d("Location", "onProviderDisabled : " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("Location", "onProviderEnabled : " + provider);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header, with its title and both buttons, is set only while this fragment is on top.
        if (isTopFragment()) {
            setHeader(getActivity(), R.string.tab_train_search,
                    R.drawable.header_btn_s_02, R.drawable.header_rightbtn_01);
        }
        if (adView != null) {
            adView.start();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("Location", "onStatusChanged : " + provider);
    }

}
