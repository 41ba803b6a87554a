/*
 * Arms a 20-second timer on construction; unless cancelTimeout runs first, TimeoutTask closes the
 * progress dialog and shows a timeout alert.
 */
package org.prilelin.tigers_for_googleplay.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * ProgressDialogのタイムアウトエラー処理をするhelperだよ
 */
public final class ProgressTimeout {
	/**
	 * new Handler() binds to the constructing thread's looper, which is the thread that later runs
	 * the task.
	 */
	private final Handler handler = new Handler();
	private Runnable timeoutTask;
	Context context;
	ProgressDialog progressDialog;

	public ProgressTimeout(Context context, ProgressDialog progressDialog) {
		timeoutTask        = new TimeoutTask(this);
		this.context       = context;
		this.progressDialog = progressDialog;
		handler.postDelayed(timeoutTask, 20000);
	}

	/**
	 * タイムアウトのエラー判定を処理しないようにするよ
	 */
	public final void cancelTimeout() {
		// Calling this after the task has already run has no effect.
		handler.removeCallbacks(timeoutTask);
	}
}
