/*
 * Runs one ApiRequest off the main thread and returns its result to a ResultCallback on the main
 * thread. onPreExecute clears the request's JSON, installs a cached copy when caching is on, and
 * otherwise may show a progress dialog. doInBackground executes the request. onPostExecute hides
 * progress and calls onFinished, then either reports an error or hands the model to onResult.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.model.CommonResultModel;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;

final class ApiTask extends AsyncTask {
	private BaseTcActivity activity;
	private ApiRequest api;
	private boolean useCache;
	/**
	 * Set in onPreExecute whenever the callback allows progress, even if showProgress is false, so
	 * onPostExecute then still calls dismissProgressDialog.
	 */
	private boolean progressShown = false;
	private ResultCallback callback;
	private boolean showProgress;

	ApiTask(BaseTcActivity baseTcActivity, ApiRequest api, boolean useCache,
			ResultCallback callback, boolean showProgress) {
		this.activity = baseTcActivity;
		this.api = api;
		this.useCache = useCache;
		this.callback = callback;
		this.showProgress = showProgress;
	}

	/**
	 * request を実行する
	 * 
	 * @return CommonResultModel モデル
	 */
	private CommonResultModel executeRequest() {
		CommonResultModel result = null;
		try {
			result = api.execute(useCache);
		} catch (Exception e) {
			// Any exception becomes a network-error model, so the failure reaches onPostExecute as
			// a result model instead of ending the background work with an exception.
			result = CommonResultModel.createNetworkError(api, e);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return executeRequest();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected final void onPostExecute(Object result) {
		CommonResultModel resultModel = (CommonResultModel) result;
		new StringBuilder("postExecute: ").append(resultModel).append(" api:").append(api);
		BillingManager.noOp();

		// プログレス非表示
		if (progressShown) {
			activity.dismissProgressDialog();
		}

		if (callback != null) {
			// onFinished runs before the error check, so it is called whether or not the result
			// has an error.
			callback.onFinished();
		}

		activity.getAppSession();

		// Errors are shown unless the callback is a SilentResultCallback, and session errors and
		// maintenance mode show nothing. Return code E9001 gets a short toast with the reason; any
		// other code gets a non-cancelable alert.
		if (resultModel instanceof CommonResultModel
				&& resultModel.hasError()) {
			if (!(callback instanceof SilentResultCallback)) {
				BillingManager.noOp();
				activity.dismissProgressDialog();
				// セッションエラーとメンテナンスモードの場合は何も表示しない
				if (!resultModel.isSessionError() && !resultModel.isMaintenanceMode()) {
					// アラートダイアログ表示
					if ("E9001".equals(resultModel.getReturnCode())) {
						Toast.makeText(activity, resultModel.getReason(),
								Toast.LENGTH_SHORT).show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setTitle(R.string.text_app_error_title);
						builder.setMessage(resultModel.getReason());
						builder.setPositiveButton(android.R.string.ok,
								new AlertOkListener());
						builder.setCancelable(false);
						try {
							builder.create().show();
						} catch (Exception e) {
						}
					}
				}
			}
		} else if (callback != null && activity.active) {
			// Reached only for results without an error, and only while the activity is active
			// (between onResume and onPause); otherwise the result is not delivered.
			callback.onResult(resultModel);
		}
	}

	@Override
	protected final void onPreExecute() {
		new StringBuilder("preExecute:  api:").append(api);
		BillingManager.noOp();
		api.setJson(null);
		if (useCache) {
			String url = api.createRequest().getURI().toString();
			JSONObject cachedJson = api.readCache(url);
			if (cachedJson != null) {
				api.setJson(cachedJson);
				// A cache hit returns before the progress step, so progressShown stays false and
				// no dialog is shown or dismissed for this run.
				return;
			}
		}
		// Progressを出す対象かどうか
		if (callback == null || !callback.shouldSkipProgress()) {
			progressShown = true;
			if (showProgress) {
				activity.showProgressDialog(
						activity.getString(R.string.app_name),
						activity.getString(R.string.text_progress_dialog_connect));
			}
		}
	}
}
