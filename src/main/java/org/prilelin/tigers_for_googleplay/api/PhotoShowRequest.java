/*
 * Sends a GET to photo_show/ for one photo id and reports only the return code and expiry flag,
 * read into a plain CommonResultModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.content.Context;

import org.prilelin.tigers_for_googleplay.model.CommonResultModel;

/**
 * GET /photo_show/
 */
public final class PhotoShowRequest extends GetRequest {

	private final int photoId;

	public PhotoShowRequest(Context context, int photoId) {
		super(context, "photo_show/", CommonResultModel.class);
		this.photoId = photoId;

		invalidateCache();
	}

	@Override
	public final void prepare() {
	}

	@Override
	public final CommonResultModel parseResult() {
        // No body fields are read, so any other data in the reply is dropped.
        final CommonResultModel model = new CommonResultModel();
		applyReturnCode(model);
		return model;
	}

	@Override
	public final String buildQuery() {
		return String.format("?photo_id=%d", photoId);
	}

}
