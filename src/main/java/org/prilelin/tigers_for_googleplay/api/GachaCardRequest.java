/*
 * Sends a GET to gacha_card/ with the user id and the points spent, and returns the card id from
 * the reply in a GachaCardModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.GachaCardModel;

/**
 * GET /gacha_card/
 */
@SuppressLint("DefaultLocale")
public final class GachaCardRequest extends GetRequest {

	private final long userId;
	private final int point;

	public GachaCardRequest(Context context, long userId, int point) {
		super(context, "gacha_card/", GachaCardModel.class);
		this.userId = userId;
		this.point = point;

		// Runs after both fields are set, because the URL it clears is built from them; the
		// cleared entry forces a network call.
		invalidateCache();
	}

    private GachaCardModel parseBody() {
        final JSONObject json = getJson();
        final GachaCardModel model = new GachaCardModel();
        applyReturnCode(model);
        try {
            // Unlike the other requests here, every case except ok with a card_id sets the error
            // reason, including an ok reply that lacks card_id.
            if (model.isOk() && json.has("card_id")) {
                model.setCardId(json.getInt("card_id"));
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
		// With userId 42 and point 100 the query is "?uid=42&point=100".
		return String.format("?uid=%d&point=%d", userId, point);
	}

}
