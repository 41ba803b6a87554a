/*
 * Starts a MediaPlayer as soon as it reports being prepared.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.media.MediaPlayer;

final class StartOnPreparedListener implements
		MediaPlayer.OnPreparedListener {
	public final void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}
