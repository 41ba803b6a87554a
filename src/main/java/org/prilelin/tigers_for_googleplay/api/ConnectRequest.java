/*
 * Sends a GET to connect/ with the user id and turns the reply into a ConnectModel, which carries
 * a new uid and uuid when the server issues them.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.ConnectModel;

/**
 * GET /connect/ 
 */
@SuppressLint("DefaultLocale")
public final class ConnectRequest extends GetRequest {

	private final long userId;
	
	public ConnectRequest(Context context, long userId) {
		super(context, "connect/", ConnectModel.class);
		// No invalidateCache here, unlike checkin, so execute(true) can return a cached reply for
		// the same uid.
		this.userId = userId;
    }

    private ConnectModel parseBody() {
        final JSONObject json = getJson();
        final ConnectModel model = new ConnectModel();
        applyReturnCode(model);
        try {
            // When new ids are issued, both uid and uuid are required; a missing key throws and
            // ends as an internal error.
            if (model.isIssuedNewIds()) {
                model.setUid(json.getLong("uid"));
                model.setUuid(json.getString("uuid"));
            } else if (model.hasError()) {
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
		// With userId 42 the query is "?uid=42".
		return String.format("?uid=%d", userId);
	}

}
