/*
 * Only sets the content view. The layout creates CheckinFragment, which reads both models from
 * this activity's Intent, so any caller must put them there.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * チェックイン結果を表示する画面（CheckinFragment はレイアウトの fragment タグから作られる）
 * Intentに ikey_checkin_model（CheckinModel）と ikey_place_model（PlaceModel）を受け取る。
 */
public class CheckinActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin);
	}
}
