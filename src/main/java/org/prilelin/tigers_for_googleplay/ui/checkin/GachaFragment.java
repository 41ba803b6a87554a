/*
 * Shows the user's draw points and the cost of one draw, and starts a draw when the gacha button
 * is tapped. The balance comes from GachaPointRequest, with GachaPointsListener forwarding
 * results, and onModelLoaded fills points and costPoints before it sets canDraw. canDraw is the
 * gate shared with the helper classes: onClick clears it before posting DrawGachaRunnable, and the
 * alerts, GachaDrawListener and CardImageTask set it back when a draw ends without a reveal. An
 * ADG ad view starts hidden and is stopped and started with pause and resume.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.GachaPointRequest;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.GachaPointModel;

/**
 * ガチャのfragment
 */
public class GachaFragment extends TabChildFragment {

    TextView pointsText;
    private TextView usePointsText;
    /**
     * False until a balance has loaded and again while a draw is in flight, so taps on the gacha
     * button do nothing in either state.
     */
    boolean canDraw = false;
    /**
     * -1 marks a value not yet loaded; DrawGachaRunnable treats negative points as an error.
     */
    int points = -1;
    int costPoints = -1;
    ADG adView;
    LinearLayout adContainer;

    /**
     * The OK button of every alert reloads the balance through RetryDialogListener, bypassing the
     * cache.
     */
    void showAlert(int titleId, int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, new RetryDialogListener(this))
                .create()
                .show();
    }

    /**
     * ガチャのポイントを読み込む
     *
     * @see GachaPointRequest
     */
    void loadGachaPoints(boolean useCache) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // With no saved user id the request is still built, with -1 as the id.
        long userId = sharedPreferences.getLong(getString(R.string.saved_user_key_id), -1);
        GachaPointModel model = (GachaPointModel) loadModel(useCache,
                new GachaPointRequest(getActivity(), userId),
                new GachaPointsListener(this));
        // A model returned directly by loadModel is handled at once through onResult instead of
        // through the listener.
        if (model != null) {
            onResult(model);
        }
    }

    @Override
    protected final void onModelLoaded(CommonResultModel model) {
        GachaPointModel gachaPoint = (GachaPointModel) model;
        points = gachaPoint.getPoint();
        costPoints = gachaPoint.getUsePoint();
        pointsText.setText(getString(R.string.gacha_points_text, points));
        usePointsText.setText(getString(R.string.use_gacha_points_text, costPoints));
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt(getString(R.string.saved_key_gacha_points), points).apply();
        // Set last, so a draw cannot start before both values and both labels are current.
        canDraw = true;
    }

    @Override
    public final void onReload() {
        loadGachaPoints(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gacha_button:
                if (canDraw) {
                    canDraw = false;
                    // The draw is queued on this thread's looper rather than run inline; because
                    // canDraw was cleared first, a second tap before it runs does nothing.
                    Handler handler = new Handler();
                    handler.post(new DrawGachaRunnable(this));
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_gacha, null);
        pointsText = (TextView) v.findViewById(R.id.gacha_points_text);
        usePointsText = (TextView) v.findViewById(R.id.use_gacha_points_text);
        v.findViewById(R.id.gacha_button).setOnClickListener(this);
        initPullToRefresh(v);
        adContainer = (LinearLayout)v.findViewById(R.id.ad_frame);
        // The container starts hidden while the ad view is started at once.
        adContainer.setVisibility(View.GONE);
        adView = new ADG(getActivity());
        adView.setLocationId("YOUR_ADG_LOCATION_ID");
        adView.setAdFrameSize(ADG.AdFrameSize.SP);
        adView.setAdListener(new AdStatusListener(this));
        adView.setReloadWithVisibilityChanged(false);
        adView.setFillerRetry(false);
        adContainer.addView(adView);
        adView.start();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment on top sets the header and reloads the balance, and it accepts a
        // cached balance here.
        if (isTopFragment()) {
            setHeader(getActivity(), R.string.gacha_header_title, 0, 0);
            loadGachaPoints(true);
        }
        if (adView != null) {
            adView.start();
        }
    }
}
