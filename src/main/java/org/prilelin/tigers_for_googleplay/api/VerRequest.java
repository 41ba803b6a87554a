/*
 * Builds the version-check GET request from a user id and the stored data version, and turns the
 * JSON reply into a VerModel. The return code is applied to the model first. Only when the model
 * then reports differential data are version_id and the "recode" and "delete" sections read, with
 * each table copied as a raw JSONObject for DataSyncTask to apply. With no differential data, an
 * error result gets the timeout reason string instead.
 */
package org.prilelin.tigers_for_googleplay.api;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.model.VerModel;

@SuppressLint("DefaultLocale")
public final class VerRequest extends GetRequest {
	private final long uid;
	private final long versionId;

	public VerRequest(Context context, long uid, long versionId) {
		super(context, "ver/", VerModel.class);

		// そろえる
		this.uid = uid;
		this.versionId = versionId;

		invalidateCache();
	}

	@Override
	public final String buildQuery() {
		// With uid 12 and versionId 0 this yields "?uid=12&version_id=0". The class-level lint
		// suppression covers String.format using the default locale.
		return String.format("?uid=%d&version_id=%d", uid, versionId);
	}

	@Override
	public final void prepare() {
	}

	@Override
	public final CommonResultModel parseResult() {
		return this.parseVerModel();
	}

	private VerModel parseVerModel() {
		JSONObject json = getJson();
		VerModel rm = new VerModel();

		this.applyReturnCode(rm);

		try {
			if (rm.existDifferentialData()) {
				JSONObject cJson;
				// version_id is required once differential data exists: getLong throws
				// JSONException when it is missing, and that surfaces as the RuntimeException
				// below.
				rm.setVersionId(json.getLong("version_id"));

				// org.json's isNull is true both for an absent key and for an explicit null, so
				// each section and table here is optional. When a table is skipped, its setter is
				// simply not called.
				if (!json.isNull("recode")) { // recode
					cJson = json.getJSONObject("recode");

					// recode.card
					if (!cJson.isNull("card")) {
						rm.setCards(cJson.getJSONObject("card"));
					}

					// recode.place
					if (!cJson.isNull("place")) {
						rm.setPlaces(cJson.getJSONObject("place"));
					}

					// recode.place_category
					if (!cJson.isNull("place_category")) {
						rm.setPlaceCategories(cJson.getJSONObject("place_category"));
					}

					// recode.place_special
					if (!cJson.isNull("place_special")) {
						rm.setPlaceSpecials(cJson.getJSONObject("place_special"));
					}

					// recode.photo
					if (!cJson.isNull("photo")) {
						// Photos appear only under "recode"; the delete section has no photo
						// table.
						rm.setPhotos(cJson.getJSONObject("photo"));
					}

					// recode.card_rarelevel
					if (cJson.has("card_rarelevel") && !cJson.isNull("card_rarelevel")) {
						rm.setRareLevels(cJson.getJSONObject("card_rarelevel"));
					}
				}

				if (!json.isNull("delete")) { // delete
					cJson = json.getJSONObject("delete");

					// delete.card
					if (!cJson.isNull("card")) {
						rm.setDelCards(cJson.getJSONObject("card"));
					}

					// delete.place
					if (!cJson.isNull("place")) {
						rm.setDelPlaces(cJson.getJSONObject("place"));
					}

					// delete.place_category
					if (!cJson.isNull("place_category")) {
						rm.setDelPlaceCategories(cJson.getJSONObject("place_category"));
					}

					// delete.place_special
					if (!cJson.isNull("place_special")) {
						rm.setDelPlaceSpecials(cJson.getJSONObject("place_special"));
					}

					// delete.card_rarelevel
					if (cJson.has("card_rarelevel") && !cJson.isNull("card_rarelevel")) {
						rm.setDelRareLevels(cJson.getJSONObject("card_rarelevel"));
					}
				}

			} else {
				// 差分データなし
				if (rm.hasError())
					rm.setReason(this.getContext().getString(R.string.request_fail_timeout));
			}

			// The same model is returned whether or not it holds differential data; callers check
			// existDifferentialData themselves, as VersionCallback does.
			return rm;
		} catch (JSONException e) {
			// A malformed field is not reported through the model's error state but thrown as an
			// unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
