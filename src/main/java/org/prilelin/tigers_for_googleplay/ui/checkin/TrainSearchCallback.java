/*
 * Handles the TrainSearchRequest result for TrainMapFragment. On success it clears the map's child
 * views and overlay list, builds one item per returned Coordinate plus one for the searched point,
 * and adds them as a single overlay with a PhotoMarkerListener. It then loads the trainsearch page
 * for that point and calls loadPointUrl. On failure it only shows a toast.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.Coordinate;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.TrainSearchModel;
import org.prilelin.tigers_for_googleplay.ui.ResultCallback;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * 近くの車両情報の取得
 */
final class TrainSearchCallback implements ResultCallback {
    private TrainMapFragment fragment;
    private GeoPoint point;
    TrainSearchCallback(final TrainMapFragment fragment, final GeoPoint point) {
        this.fragment = fragment;
        this.point = point;
    }
    @Override
    public final void onResult(final CommonResultModel resultModel) {
        if (resultModel.isOk()) {
            // Clearing first makes each result replace the previous items instead of adding to
            // them.
            fragment.mapView.removeAllViews();
            fragment.mapView.b().clear();
            final List<org.osmdroid.bonuspack.a.c> list = new ArrayList<org.osmdroid.bonuspack.a.c>();
            // Each Coordinate is attached to its item so PhotoMarkerListener can read it back, and
            // the label shows that location's photo count.
            for (Coordinate location : (List<Coordinate>)((TrainSearchModel)resultModel).getPhotoCountModels()) {
                final org.osmdroid.bonuspack.a.c marker = new org.osmdroid.bonuspack.a.c("投稿写真：" + location.getPhotoCount(),
                        new GeoPoint(location.getLatitude(), location.getLongitude()));
                marker.a(fragment.getResources().getDrawable(R.drawable.marker_black1));
                marker.a(location);
                list.add(marker);
            }

            // 現在地のマーカー
            final org.osmdroid.bonuspack.a.c marker = new org.osmdroid.bonuspack.a.c(null, point);
            marker.a(fragment.getResources().getDrawable(R.drawable.gps_red));
            // The null object marks this as the current-location item; PhotoMarkerListener tests
            // for null to tell it apart from photo items.
            marker.a((Object) null);
            list.add(marker);

            final org.osmdroid.bonuspack.a.e pinItemizedOverlay =
                    new org.osmdroid.bonuspack.a.e(fragment.getActivity(), list, new PhotoMarkerListener(fragment, fragment.mapView));
            fragment.mapView.b().add(pinItemizedOverlay);

            // WebView に読み込み
            final String path = AppManager.getInstance().getAppUri().toString() + "/trainsearch/?latitude=%f&longitude=%f";
            fragment.webView.loadUrl(
                    String.format(Locale.US, path, point.getLatitude(), point.getLongitude()));

            // 現在位置の詳細を取得
            fragment.loadPointUrl(point);

        } else {
            // On any non-ok result, the map and WebView are left as they were.
            Toast.makeText(fragment.getActivity(), R.string.map_train_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final boolean shouldSkipProgress() {
        return true;
    }

    @Override
    public final void onFinished() {
    }
}
