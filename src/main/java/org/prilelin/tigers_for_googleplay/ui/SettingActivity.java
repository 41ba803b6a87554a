/*
 * Only sets the content view. SettingFragment comes from the layout.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * 設定を表示する画面（SettingFragment はレイアウトの fragment タグから作られる）
 */
public class SettingActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
	}
}
