/*
 * Base for the app's fragments: it fills the host activity's shared header, turns header button
 * taps into the onPrimaryClick and onSecondaryClick hooks, and wires an optional pull-to-refresh
 * layout so that a pull ends in onReload. Data requests go through the host activity, which must
 * be a BaseTcActivity, and results arrive in onModelLoaded through onResult. loadModel returns a
 * cached response first and asks the activity for fresh data only when the cache is missing, holds
 * an error or has expired. onResume reports the screen to AppManager tracking.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.ui.tab.TabBaseFragment;
import org.prilelin.tigers_for_googleplay.ui.checkin.TabChildFragment;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * 各Fragmentの基底クラス
 */

public class BaseFragment extends SherlockFragment implements View.OnClickListener,
        uk.co.senab.actionbarpulltorefresh.library.a.a_2 {
    /**
     * Null until initPullToRefresh finds a view with id ptr_layout; showRefreshing and
     * hideRefreshing do nothing while it is null.
     */
    private uk.co.senab.actionbarpulltorefresh.library.m pullRefreshLayout;


    public final void setHeader(Activity activity, int titleResId, int leftResId, int rightResId) {
        // The header views belong to the activity, not the fragment, so a detached fragment or a
        // missing activity leaves the header untouched.
        if (isDetached() || activity == null) return;
        TextView titleLabel = (TextView) activity.findViewById(R.id.head_title);
        // Layouts without a header title skip all header setup, including both buttons.
        if (titleLabel != null) {
            titleLabel.setText(titleResId);
            ImageView primaryButton = (ImageView) activity.findViewById(R.id.head_primary_btn);
            // A resource id above zero shows the button with that image and sends its taps to
            // onClick; zero or less hides the button and drops its listener.
            if (leftResId > 0) {
                primaryButton.setImageResource(leftResId);
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setOnClickListener(null);
                primaryButton.setOnClickListener(this);
            } else {
                primaryButton.setOnClickListener(null);
                primaryButton.setVisibility(View.GONE);
            }
            ImageView secondaryButton = (ImageView) activity.findViewById(R.id.head_secondary_btn);
            if (rightResId > 0) {
                secondaryButton.setImageResource(rightResId);
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setOnClickListener(null);
                secondaryButton.setOnClickListener(this);
            } else {
                secondaryButton.setOnClickListener(null);
                secondaryButton.setVisibility(View.GONE);
            }
        }
    }

    protected final void initPullToRefresh(View frame) {
        // The lookup result is stored before the null test, so a frame without the layout leaves
        // the field null and nothing is wired; otherwise this fragment is passed in as the
        // listener, so a pull reaches c() and then onReload.
        if ((pullRefreshLayout = (uk.co.senab.actionbarpulltorefresh.library.m) frame.findViewById(R.id.ptr_layout)) != null)
            uk.co.senab.actionbarpulltorefresh.library.a_2.a(getActivity()).a(this).a(pullRefreshLayout);
    }

    /**
     * Throws ClassCastException if the host activity is not a BaseTcActivity.
     */
    public final void requestModel(ApiRequest request, ResultCallback callback) {
        ((BaseTcActivity) getActivity()).callApi(request, callback);
    }

    public final void onResult(CommonResultModel model) {
        // Nothing is delivered once the fragment is detached, and these two exception types thrown
        // from a subclass's onModelLoaded are swallowed.
        if (!isDetached())
            try { onModelLoaded(model); } catch (IllegalStateException e) {}
              catch (NullPointerException e) {}
    }

    /** Pull-to-refresh calls c(); subclasses reload their content in onReload. */
    @Override public void c() { onReload(); }

    public void onReload() {}

    public final void showRefreshing() { if (pullRefreshLayout != null) pullRefreshLayout.a(); }
    public final void hideRefreshing() { if (pullRefreshLayout != null) pullRefreshLayout.b(); }

    /**
     * Returns the cached model, which may be expired, or null; a request starts through the
     * activity when that model is null or expired, and its result reaches the callback later. For
     * example, cache true with a fresh, error-free entry returns that entry and starts no request,
     * while cache false always returns null and calls runApi whenever an activity is present.
     */
    public final CommonResultModel loadModel(final boolean cache, ApiRequest request, ResultCallback callback) {
        CommonResultModel model = null;
        if (cache) {
            request.readCacheWithExpiry(request.getUrl());
            model = request.parseResult();
            // A cached response that carries an error counts as no cache, so it forces a fresh
            // request.
            model = model != null && model.hasError() ? null : model;
        }
        if (model == null || model.isExpired()) {
            FragmentActivity a = getActivity();
            if (a != null) {
                // A NullPointerException from runApi is swallowed, so the caller still receives
                // whatever the cache gave.
                try { ((BaseTcActivity) a).runApi(false, cache, request, callback); }
                catch(NullPointerException e) {}
            }
        }
        return model;
    }

    /**
     * モデル受け取り時処理
     * @param model ResultModel
     */
    protected void onModelLoaded(CommonResultModel model) {}
    protected void onPrimaryClick() {}
    protected void onSecondaryClick() {}

    /**
     * Buttonイベントハンドラ
     * @param v View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_primary_btn:
                onPrimaryClick();
                break;

            case R.id.head_secondary_btn:
                onSecondaryClick();
                break;
        }
    }

    /**
     * Fragmentレシューム時処理
     */
    @Override
    public void onResume() {
        super.onResume();
        // TabBaseFragment instances are never tracked, TabChildFragment instances only while
        // isTopFragment is true, and every other fragment on each resume.
        if (!(this instanceof TabBaseFragment)) {
            if (this instanceof TabChildFragment) {
                if (((TabChildFragment)this).isTopFragment()) AppManager.trackScreen(getActivity(), getClass());
            } else {
                AppManager.trackScreen(getActivity(), getClass());
            }
        }
    }
}
