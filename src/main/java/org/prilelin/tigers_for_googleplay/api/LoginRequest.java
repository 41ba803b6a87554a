/*
 * Sends a GET to login/ with the user id and returns the user's point total from the reply in a
 * LoginModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.LoginModel;

/**
 * GET /login/
 */
@SuppressLint("DefaultLocale")
public final class LoginRequest extends GetRequest {

	private final long userId;

	public LoginRequest(Context context, long userId) {
		super(context, "login/", LoginModel.class);
		this.userId = userId;

		// Clears the cached reply for "?uid=" plus this id, so each login goes to the network.
		invalidateCache();
	}

    private LoginModel parseBody() {
        final JSONObject json = getJson();
        final LoginModel model = new LoginModel();
        applyReturnCode(model);
        try {
            if (model.isOk()) {
                // An ok reply must carry point; a missing key throws and execute turns it into an
                // internal error model.
                model.setPoint(json.getInt("point"));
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
