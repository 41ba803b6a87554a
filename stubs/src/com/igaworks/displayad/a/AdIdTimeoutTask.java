/*
 * Stand-in for IGAWorks' advertising ID time-out task (an ad service, not rebuilt): one second
 * after AdIdThread ran, ends the manager's init phase if no lookup result has arrived.
 */
package com.igaworks.displayad.a;

import java.util.TimerTask;

class AdIdTimeoutTask extends TimerTask {
	final AdIdThread thread;

	AdIdTimeoutTask(AdIdThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.pending) {
			thread.pending = false;
			thread.onAdIdComplete();
		}
	}
}
