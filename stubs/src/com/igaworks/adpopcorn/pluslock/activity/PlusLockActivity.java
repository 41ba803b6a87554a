/*
 * Stand-in for IGAWorks' PlusLockActivity (an ad service, not rebuilt): the running lock screen
 * and its cards, index 1 the current one. The lock-screen ad service is not rebuilt, so no cards
 * come; updateAdContents turns the list one card forward or back.
 */
package com.igaworks.adpopcorn.pluslock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.igaworks.adpopcorn.pluslock.model.ContentItemModel;

import java.util.ArrayList;
import java.util.Collections;

public class PlusLockActivity extends Activity {

	public static PlusLockActivity plusLockActivity;

	private final ArrayList contents = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plusLockActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (plusLockActivity == this) plusLockActivity = null;
		super.onDestroy();
	}

	public void updateAdContents(boolean forward) {
		if (!contents.isEmpty()) Collections.rotate(contents, forward ? -1 : 1);
	}

	public ContentItemModel getContents(int index) {
		return index >= 0 && index < contents.size() ? (ContentItemModel) contents.get(index) : null;
	}
}
