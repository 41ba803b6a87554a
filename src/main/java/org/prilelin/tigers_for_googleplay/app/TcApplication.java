/*
 * Process-wide holder of the AppManager session: created once in onCreate, handed to activities
 * through getSession, and asked to save its API cache in onTerminate.
 */
package org.prilelin.tigers_for_googleplay.app;

import android.app.Application;

import org.prilelin.tigers_for_googleplay.utils.AppManager;

public class TcApplication extends Application {
	private AppManager session;

	public final AppManager getSession() {
		return this.session;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.session = new AppManager(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		this.session.saveApiCache();
	}
}
