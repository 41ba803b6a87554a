/*
 * Base activity that tracks whether the screen is in the foreground, owns a single progress dialog
 * and starts ApiTask runs for its subclasses. The active flag is true only between onResume and
 * onPause, and ApiTask reads it to decide whether to deliver a result. The activity registers
 * itself with the app session in onCreate and onResume and unregisters in onPause.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.app.TcApplication;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * 共通アクティビティ
 */
public abstract class BaseTcActivity extends SherlockFragmentActivity {

	/** アクティビティが有効かどうか **/
	boolean active;
	/** ローディングのダイアログ **/
	private ProgressDialog progressDialog;
	/** 通知から起動されたかどうか **/
	private boolean launchedFromNotif;
	/**
	 * ローラディングダイアログを削除する
	 */
	public final void dismissProgressDialog() {

		// Only a dialog that is still showing is dismissed. An IllegalArgumentException from
		// dismiss, which Android raises when the dialog's window is no longer attached, is
		// swallowed.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
			}
		}
		// The field is cleared in every case, so a second call does nothing.
		progressDialog = null;
	}

	/**
	 * ローデングダイアログを表示する
	 * 
	 * @param title
	 *            タイルの内容
	 * @param message
	 *            ローデングメッセージ
	 */
	public final void showProgressDialog(String title, String message) {

		// Any earlier dialog is closed first, so at most one progress dialog exists at a time.
		dismissProgressDialog();

		// No dialog is created for a finishing activity; progressDialog then stays null.
		if (!isFinishing()) {
			progressDialog = ProgressDialog.show(this, title, message);
			progressDialog.setCancelable(false);
		}
	}

	/**
	 * APIを呼び出す
	 * 
	 * @param api
	 *            ApiRequest
	 * @param callback
	 *            CallBackインタフェース
	 */
	public final void callApi(ApiRequest api, ResultCallback callback) {
		// Shortcut that always shows progress and uses the cache.
		runApi(true, true, api, callback);
	}

	/**
	 * APIを実行する
	 * 
	 * @param showProgress
	 *            ローデングダイアログを表示するかどうか
	 * @param useCache
	 *            キャッシュを使用するかどうか
	 * @param api
	 *            ApiRequest
	 * @param callback
	 *            CallBackインタフェース
	 */
	public final void runApi(boolean showProgress, boolean useCache,
			ApiRequest api, ResultCallback callback) {
		new ApiTask(this, api, useCache, callback, showProgress).execute();
	}

	/**
	 * session情報を取得する
	 * 
	 * @return session
	 */
	public final AppManager getAppSession() {
		return ((TcApplication) getApplication()).getSession();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		getAppSession();
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.actionbarsherlock.app.SherlockFragmentActivity#onCreate(android.os
	 * .Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Starts inactive; only onResume sets it to true.
		active = false;

		// Activityとsessionに登録
		getAppSession().registerContext(this);

		super.onCreate(savedInstanceState);
		// ActionBarのテーマカラーを変更
		setTheme(R.style.Theme_Slidemenu_Red);
		// The action bar shows only the custom view inflated from frg_action_layout.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.frg_action_layout);

		// The launchedByNotif extra, defaulting to false, records whether the screen was opened
		// from a notification.
		launchedFromNotif = getIntent().getBooleanExtra("launchedByNotif",
				false);
		if (launchedFromNotif) {
			getAppSession();
		}
	}

	/**
	 * ライフサイクル onPause
	 */
	@Override
	protected void onPause() {

		active = false;
		super.onPause();
		// Activityとのsessionを切断する
		getAppSession().unregisterContext(this);
		getAppSession();

		// Any progress dialog is closed when the screen pauses, so it does not stay up while the
		// activity is in the background.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Set after super.onResume, so ApiTask results are delivered only once the screen is
		// resumed.
		active = true;

		getAppSession().registerContext(this);
	}
}
