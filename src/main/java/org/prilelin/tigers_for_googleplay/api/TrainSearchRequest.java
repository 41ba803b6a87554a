/*
 * Sends a GET to trainsearch/ with a latitude and longitude and reads the "data" array of the
 * reply into a TrainSearchModel. Each element becomes a Coordinate holding a position and a photo
 * count, appended in the order the array has them. Error codes set the generic network error
 * reason. Replies are cached under the full URL, so repeated searches at the same formatted
 * position can reuse one.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.Coordinate;
import org.prilelin.tigers_for_googleplay.model.TrainSearchModel;

/**
 * GET /trainsearch/ 
 */
@SuppressLint("DefaultLocale")
public final class TrainSearchRequest extends GetRequest {

	private final double latitude;
	private final double longitude;

	public TrainSearchRequest(Context context, double latitude, double longitude) {
		super(context, "trainsearch/", TrainSearchModel.class);
		this.latitude = latitude;
		// No invalidateCache here, so execute(true) may answer from the cache for the same
		// coordinates.
		this.longitude = longitude;
    }

    private TrainSearchModel parseBody() {
        final JSONObject json = getJson();
        final TrainSearchModel model = new TrainSearchModel();
        applyReturnCode(model);
        try {
            if (model.isOk()) {
                // An ok reply without "data" adds no coordinates; the model is still returned with
                // its ok code.
                if (json.has("data")) {
                    final JSONArray elements = json.getJSONArray("data");
                    // A non-object element makes getJSONObject throw, and the whole parse then
                    // fails.
                    for (int i = 0; i < elements.length(); ++i) {
                        final JSONObject element = elements.getJSONObject(i);
                        final Coordinate coordinate = new Coordinate();
                        coordinate.setLatitude(element.getDouble("latitude"));
                        coordinate.setLongitude(element.getDouble("longitude"));
                        // Each element needs latitude, longitude and count, or the whole parse
                        // fails as an internal error.
                        coordinate.setPhotoCount(element.getInt("count"));
                        model.getPhotoCountModels().add(coordinate);
                    }
                }
            } else if (model.hasError()) {
                // Only an error code sets the reason; a code that is neither ok nor an error
                // leaves the list empty with no reason.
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
		// %f in Locale.US gives a decimal point and six decimals, e.g. 34.7213 becomes "34.721300".
		// Coordinates that differ only beyond six decimals therefore share a cache key.
		return String.format(Locale.US, "?latitude=%f&longitude=%f&json=on", latitude, longitude);
	}

}
