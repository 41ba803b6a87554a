/*
 * Posts a JSON document to photo/ with the uid in the query, and returns the URL from the reply in
 * a PhotoModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.PhotoModel;

/**
 * POST /photo/
 */
@SuppressLint("DefaultLocale")
public final class PhotoRequest extends PostRequest {

	private final long userId;
    private final String body;

	public PhotoRequest(Context context, long userId, JSONObject body) {
		super(context, "photo/", PhotoModel.class);
		this.userId = userId;
		// The JSON is turned into text now, so changes made to the object after construction are
		// not sent.
		this.body = body.toString();

		invalidateCache();
	}

    private PhotoModel parseBody() {
        final JSONObject json = getJson();
        final PhotoModel model = new PhotoModel();
        applyReturnCode(model);
        try {
            if (model.isOk()) {
                // An ok reply must carry url; a missing key throws and becomes an internal error.
                model.setUrl(json.getString("url"));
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
		// prepare runs first in execute; the non-empty text is then sent as a UTF-8 StringEntity.
		this.setBodyText(this.body);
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
