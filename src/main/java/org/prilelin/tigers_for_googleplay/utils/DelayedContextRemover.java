/*
 * Removes a context from AppManager's shared list one second after the task starts, running on
 * AppManager's executor.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.content.Context;

final class DelayedContextRemover implements
		Runnable {
	private Context context;
	private AppManager owner;

	DelayedContextRemover(AppManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public final void run() {
		try {
			// An interrupt only cuts the wait short; the removal still runs.
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
		}

		// List.remove drops only the first matching entry.
		this.owner.contexts.remove(this.context);
	}
}
