/*
 * Splash screen that drives app startup. onCreate sets up the session, an optional rich-push
 * dialog, the splash views and the default preferences. onResume posts InitRunnable after 500 ms
 * unless a rich-push dialog is pending, and onPause removes it; a pending dialog defers the start
 * until the window focus changes. Its package-private fields and methods are shared with the
 * startup callbacks and DataSyncTask, which read prefs, drive progressBar and call requestVersion
 * and downloadImage.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.igaworks.IgawCommon;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.api.LoginRequest;
import org.prilelin.tigers_for_googleplay.api.VerRequest;
import org.prilelin.tigers_for_googleplay.ui.BaseTcActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

public class MainActivity extends BaseTcActivity {
	/**
	 * Default shared preferences, which hold uid, uuid, data version, login date and login count
	 * under the string-resource keys the callbacks use.
	 */
	SharedPreferences prefs;

	/**
	 * Bound in InitRunnable, not onCreate, so it is null until that has run.
	 */
	ProgressBar progressBar;
	ImageView splashImage;
	AnimationDrawable splashAnimation;

	private AppManager session;

	private Handler handler;
	private Runnable initRunnable;

	/**
	 * While true, onResume does not post InitRunnable; onWindowFocusChanged clears it and posts
	 * instead.
	 */
	private boolean richUrlPending = false;
	private AdDialogFragment richUrlDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.session = ((TcApplication) getApplication()).getSession();
		this.session.registerContext(this);

		setContentView(R.layout.activity_main);

		// igawcommon
		IgawCommon.startApplication(this);

		// リッチプッシュ処理
		if (!TextUtils.isEmpty(getIntent().getStringExtra("com.calralix.RichUrl"))) {
			this.richUrlPending = true;

			this.richUrlDialog = new AdDialogFragment();
			Bundle args = new Bundle();
			args.putString("bkey_ad_text", getIntent().getExtras().getString("com.calralix.RichUrl"));
			this.richUrlDialog.setArguments(args);
			this.richUrlDialog.show(getSupportFragmentManager(), "dialog");
		}

		splashImage = (ImageView) findViewById(R.id.connect_image);
		splashAnimation = (AnimationDrawable) splashImage.getDrawable();
		getSupportActionBar().hide();

		handler = new Handler();
		initRunnable = new InitRunnable(this);

		// Assigned last in onCreate, but InitRunnable runs at least 500 ms after onResume, so
		// prefs is set by then.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Removing the pending runnable stops startup from running while paused; onResume posts it
		// again.
		handler.removeCallbacks(initRunnable);
		this.session.unregisterContext(this);
		super.onPause();
		IgawCommon.endSession();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!richUrlPending) {
			handler.postDelayed(initRunnable, 500);
		}
		IgawCommon.startSession(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The first focus change in either direction releases the deferred start, because hasFocus
		// is not checked.
		if (this.richUrlPending) {
			this.richUrlPending = false;
			handler.postDelayed(initRunnable, 500);
		}
	}

	final boolean downloadImage(String file_name) {
		BufferedInputStream buf = null;
		OutputStream out = null;
		try {
			// An empty or null name skips the download and still returns true.
			if (!TextUtils.isEmpty(file_name)) {
				String splitted[] = file_name.split("\\.");
				String url = getString(R.string.card_image_base_url) + splitted[0] + "@2x." + splitted[1];
				URL downloadUrl = new URL(url);

				URLConnection conn = downloadUrl.openConnection();
				conn.setRequestProperty("User-Agent", ApiRequest.userAgent(MainActivity.this));
				conn.setReadTimeout(10000); // タイムアウトを10秒に設定
				conn.setConnectTimeout(30000); // 接続にかかる時間も30秒に設定

				buf = new BufferedInputStream(conn.getInputStream());

				// The body is read one byte at a time into a buffer that starts at 5000 bytes and
				// grows as needed.
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				while ((current = buf.read()) != -1) {
					baf.append((byte) current);
				}

				// Written to app-private storage under the original file name, replacing any
				// earlier copy.
				out = openFileOutput(file_name, Context.MODE_PRIVATE);
				out.write(baf.toByteArray());
				out.flush();
			}
			return true;
		} catch (MalformedURLException e) {
			// A malformed URL counts as a failure and falls through to return false.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			// a missing image does not count as a failed download
			e.printStackTrace();
			return true;
		} catch (IOException e) {
			// FileNotFoundException is an IOException subclass, so it must be caught above this
			// handler. Other I/O errors, such as timeouts, return false.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (buf != null) {
					buf.close();
				}
			} catch (IOException e) {
			}
		}
		return false;
	}

	final void requestVersion() {
		// A missing uid gives -1 and a missing version gives 0, so a first sync asks for the diff
		// from version 0.
		long uid = prefs.getLong(getString(R.string.shared_preferences_key_uid), -1);
		long versionId = prefs.getLong(getString(R.string.shared_preferences_key_version), 0L);
		VerRequest verRequest = new VerRequest(this, uid, versionId);
		VersionCallback versionCallback = new VersionCallback(this);
		callApi(verRequest, versionCallback);
	}

	/**
	 * 失敗ダイアログのリトライ: 起動処理を最初からやり直す
	 */
	final void restartStartup() {
		handler.postDelayed(initRunnable, 500);
	}

	/**
	 * ログインボーナスダイアログのOK: もう一度ログインし、ログイン済みならタブ画面へ進む
	 */
	final void retryLogin() {
		long uid = prefs.getLong(getString(R.string.shared_preferences_key_uid), -1);
		callApi(new LoginRequest(this, uid), new LoginCallback(this));
	}

}
