/*
 * Wraps the activity's default SharedPreferences with typed getters and setters for toradama
 * points, audio volume, post time, an accounting flag and a stored version code. Each setter opens
 * an editor and finishes with apply, which writes to disk in the background; getters return fixed
 * defaults when a key is absent.
 */
package org.prilelin.tigers_for_googleplay.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class GamePrefs {
	private SharedPreferences prefs;

	public GamePrefs(Activity activity) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	public final int getToradamaPoint() {
		return prefs.getInt("PREFERENCES_KYE_TORADAMA_POINT", 0);
	}

	public final void setAudioVolume(float volume) {
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putFloat("PREFERENCES_KYE_AUDIO_VOLUME", volume);
		edit.apply();
	}

	public final void addToradamaPoint(int point) {
		SharedPreferences.Editor edit = this.prefs.edit();

		// An absent key counts as 0; with 5 stored, adding 6 writes 11, and the int sum wraps on
		// overflow.
		int current = this.prefs.getInt("PREFERENCES_KYE_TORADAMA_POINT", 0);

		edit.putInt("PREFERENCES_KYE_TORADAMA_POINT", current + point);
		edit.apply();
	}

	public final void setPostTime(long time) {
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putLong("PREFERENCES_POST_TIME_LONG", time);
		edit.apply();
	}

	public final void setAccountingFragFlag(boolean flag) {
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putBoolean("PREFERENCES_KYE_FRAME_ACCOUNTING_FRAG", flag);
		edit.apply();
	}

	public final int getVersionCode() {
		return prefs.getInt("PREFERENCES_KYE_VERSION_CODE", 0);
	}

	public final void setVersionCode(int code) {
		SharedPreferences.Editor edit = this.prefs.edit();
		edit.putInt("PREFERENCES_KYE_VERSION_CODE", code);
		edit.apply();
	}

	public final boolean isAccountingFragFlag() {
		return prefs.getBoolean("PREFERENCES_KYE_FRAME_ACCOUNTING_FRAG", false);
	}

	public final float getAudioVolume() {
		// Defaults to full volume 1.0, which BgmPlayer and SoundEffectPlayer use when nothing has
		// been saved.
		return prefs.getFloat("PREFERENCES_KYE_AUDIO_VOLUME", 1.0F);
	}

	public final long getPostTime() {
		return prefs.getLong("PREFERENCES_POST_TIME_LONG", 0L);
	}
}
