/*
 * Sends a GET to gacha_point/ with the user id and returns the user's point and use_point counts
 * in a GachaPointModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.GachaPointModel;

/**
 * GET /gacha_point/
 */
@SuppressLint("DefaultLocale")
public final class GachaPointRequest extends GetRequest {

	private final long userId;

	public GachaPointRequest(Context context, long userId) {
		super(context, "gacha_point/", GachaPointModel.class);
		// The cache entry is not cleared here, so execute(true) may return a cached reply for this
		// uid.
		this.userId = userId;
	}

    private GachaPointModel parseBody() {
        final JSONObject json = getJson();
        final GachaPointModel model = new GachaPointModel();
        applyReturnCode(model);
        try {
            // Both point and use_point are required on an ok reply; a missing key throws and
            // becomes an internal error model.
            if (model.isOk()) {
                model.setPoint(json.getInt("point"));
                model.setUsePoint(json.getInt("use_point"));
            } else {
                model.setReason(getContext().getString(R.string.common_network_error));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return model;
    }

	@Override
	public final void prepare() {
	}

	@Override
	public final CommonResultModel parseResult() {
        return parseBody();
	}

	@Override
	public final String buildQuery() {
		return String.format("?uid=%d", userId);
	}

}
