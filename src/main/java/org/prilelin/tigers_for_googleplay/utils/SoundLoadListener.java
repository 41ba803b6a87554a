/*
 * Starts playback once SoundPool finishes loading, using the owner's latest sound id and volume
 * rather than the sample id passed in, at priority 1, no loop and normal rate.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.media.SoundPool;

final class SoundLoadListener implements
		SoundPool.OnLoadCompleteListener {
	private SoundEffectPlayer owner;

	SoundLoadListener(SoundEffectPlayer soundEffectPlayer) {
		this.owner = soundEffectPlayer;
	}

	public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		owner.soundPool.play(owner.soundId, owner.volume, owner.volume, 1, 0, 1.0F);
	}
}
