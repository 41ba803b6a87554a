/*
 * Uploads image bytes by POST to image/ with the uid in the query, and returns the stored file
 * name from the reply in an ImageModel.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.ImageModel;

/**
 * POST /image/
 */
@SuppressLint("DefaultLocale")
public final class ImageRequest extends PostRequest {

	private final long userId;
	private final byte[] imageBytes;

	public ImageRequest(Context context, long userId, byte[] imageBytes) {
		super(context, "image/", ImageModel.class);
		this.userId = userId;
		this.imageBytes = imageBytes;
		// invalidateCache builds the URL from userId, which is already set, and clears that cache
		// entry.
		invalidateCache();
	}

    private ImageModel parseBody() {
        final JSONObject json = getJson();
        final ImageModel model = new ImageModel();
		applyReturnCode(model);
        try {
            if (model.isOk()) {
                // An ok reply must carry filename; a missing key throws and execute reports an
                // internal error.
                model.setFileName(json.getString("filename"));
            } else if (model.hasError()) {
                model.setReason(getContext().getString(R.string.common_network_error));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return model;
    }

    @Override
    public final HttpRequestBase createRequest() {
        // Overrides PostRequest.createRequest without its JSON Content-type header, since the body
        // is raw bytes.
        return new HttpPost(getUri().toString() + this.buildQuery());
    }

    @Override
	public final void prepare() {
		// prepare runs at the start of execute; because no body text is set, execute sends these
		// bytes as a ByteArrayEntity.
		setBody(imageBytes);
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
