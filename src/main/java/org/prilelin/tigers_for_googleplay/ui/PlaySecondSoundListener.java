/*
 * When a sample finishes loading with status 0 (success), plays the fragment's second sound id
 * once, at full volume and normal rate.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.media.SoundPool;

final class PlaySecondSoundListener implements SoundPool.OnLoadCompleteListener {
	private CheckinFragment fragment;

	PlaySecondSoundListener(CheckinFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadComplete(SoundPool soundPool, int sampleId,
			int status) {
		if (status == 0) {
			fragment.soundPool.play(fragment.soundIds.get(1), 1f, 1f, 0, 0, 1f);
		}
	}
}
