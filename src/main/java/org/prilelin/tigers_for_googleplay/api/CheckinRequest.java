/*
 * Sends a GET to checkin/ with the user id and place id as query parameters, and turns the JSON
 * reply into a CheckinModel with the points and card id.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CheckinModel;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;

@SuppressLint("DefaultLocale")
public final class CheckinRequest extends GetRequest {

	private final long userId;
	private final int placeId;

	/**
	 * @param placeId place ID of this request.
	 */
	public CheckinRequest(Context context, long userId, int placeId) {
		super(context, "checkin/", CheckinModel.class);
		this.userId = userId;
		this.placeId = placeId;
		// invalidateCache builds the URL through buildQuery, so userId and placeId must be set
		// first; it drops the cached reply for this exact URL, so execute(true) goes to the
		// network.
		invalidateCache();
	}

    /**
     * When the code is ok, point and card_id are each optional; a present key with a non-integer
     * value throws, and execute turns the rethrown exception into an internal error model.
     */
    private CheckinModel parseBody() {
        final JSONObject json = getJson();
        final CheckinModel model = new CheckinModel();
        applyReturnCode(model);
        try {
            if (model.isOk()) {
                if (json.has("point")) {
                    model.setPoint(json.getInt("point"));
                }
                if (json.has("card_id")) {
                    model.setCardId(json.getInt("card_id"));
                }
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
		// With userId 42 and placeId 7 the query is "?uid=42&place_id=7".
		return String.format("?uid=%d&place_id=%d", userId, placeId);
	}

}
