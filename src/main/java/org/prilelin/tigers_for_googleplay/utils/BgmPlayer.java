/*
 * Plays one looping background track chosen by index from a string-array resource, through a
 * lazily created singleton whose volume comes from GamePrefs. start and stop do nothing before
 * load, while setVolume needs load first because it uses the player directly. release frees the
 * player, after which isLoaded is false.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.app.Activity;
import android.media.MediaPlayer;

import org.prilelin.tigers_for_googleplay.R;

public final class BgmPlayer {
	private static BgmPlayer instance;

	private MediaPlayer mediaPlayer;

	private String[] voiceNames;

	public static BgmPlayer getInstance() {
		if (instance == null) {
			instance = new BgmPlayer();
		}
		return instance;
	}

	public final void setVolume(float left, float right) {
		mediaPlayer.setVolume(left, right);
	}

	public final void load(Activity activity, int pos) {
		this.voiceNames = activity.getResources().getStringArray(
				R.array.voices_side_st);
		// Resolves the resource id by name: the array entry at pos, of the type named by
		// R.string.defined_type, in this package; a pos outside the array throws.
		this.mediaPlayer = MediaPlayer.create(activity, activity.getResources()
				.getIdentifier(this.voiceNames[pos],
						activity.getString(R.string.defined_type),
						activity.getPackageName()));
		this.mediaPlayer.setLooping(true);
		GamePrefs prefs = new GamePrefs(activity);
		this.mediaPlayer.setVolume(prefs.getAudioVolume(),
				prefs.getAudioVolume());
	}

	public final void start() {
		if ((mediaPlayer != null) && (!mediaPlayer.isPlaying())) {
			mediaPlayer.start();
		}
	}

	public final void stop() {
		if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
			mediaPlayer.stop();
		}
	}

	public final void release() {
		if (mediaPlayer != null) {
			// reset then release frees the player's native resources; nulling the field makes
			// isLoaded false and turns start and stop into no-ops.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public final boolean isLoaded() {
		return this.mediaPlayer != null;
	}

}
