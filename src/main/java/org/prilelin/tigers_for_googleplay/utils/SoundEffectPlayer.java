/*
 * Plays short card sound effects through a lazily created singleton SoundPool. init reads the name
 * list and creates the pool; each play call loads the chosen sound and records its id and the
 * saved volume, and SoundLoadListener starts playback when loading completes. play does nothing
 * before init or after release.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import org.prilelin.tigers_for_googleplay.R;

public final class SoundEffectPlayer {
	private static SoundEffectPlayer instance;

	private String[] voiceNames;

	float volume;

	int soundId = -1;
	SoundPool soundPool;

	private SoundPool.OnLoadCompleteListener loadListener = new SoundLoadListener(
			this);

	public static SoundEffectPlayer getInstance() {
		if (instance == null) {
			instance = new SoundEffectPlayer();
		}
		return instance;
	}

	public final void init(Activity activity) {
		this.voiceNames = activity.getResources().getStringArray(
				R.array.voices_se_cards);
		// At most two streams play at once, on the music stream.
		this.soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
	}

	public final void play(Activity activity, int pos) {
		if (this.soundPool != null) {
			this.soundPool.setOnLoadCompleteListener(loadListener);
			// Loading is asynchronous; each call loads a new sample and overwrites soundId, so
			// release unloads only the latest one.
			this.soundId = this.soundPool
					.load(activity,
							activity.getResources().getIdentifier(
									this.voiceNames[pos],
									activity.getString(R.string.defined_type),
									activity.getPackageName()), 1);

			GamePrefs prefs = new GamePrefs(activity);
			this.volume = prefs.getAudioVolume();
		}
	}

	public final void release() {
		if (this.soundPool != null) {
			if (this.soundId != -1) {
				this.soundPool.unload(this.soundId);
			}
			this.soundPool.release();
			this.soundPool = null;
		}
	}
}
