/*
 * Posts a JSON document to point/ with the uid, point amount and acode=game in the query, and
 * reports only the return code in a CommonResultModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;

/**
 * POST /point/
 */
@SuppressLint("DefaultLocale")
public final class PointRequest extends PostRequest {

	private final long userId;
	private final long point;
    private final String body;

	public PointRequest(Context context, long userId, long point, JSONObject body) {
		super(context, "point/", CommonResultModel.class);
		this.userId = userId;
		this.point = point;
		this.body = body.toString();

		invalidateCache();
	}

	@Override
	public final void prepare() {
		// The body text is set in prepare so that execute attaches it as a UTF-8 StringEntity.
		setBodyText(body);
	}

	@Override
	public final CommonResultModel parseResult() {
        final CommonResultModel model = new CommonResultModel();
		applyReturnCode(model);
		return model;
	}

	@Override
	public final String buildQuery() {
		// With userId 42 and point 100 the query is "?uid=42&point=100&acode=game".
		return String.format("?uid=%d&point=%d&acode=game", userId, point);
	}

}
