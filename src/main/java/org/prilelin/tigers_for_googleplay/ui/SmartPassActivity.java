/*
 * Only sets the content view. SmartPassFragment comes from the layout.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * スマートパスを表示する画面（SmartPassFragment はレイアウトの fragment タグから作られる）
 */
public class SmartPassActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_pass);
	}
}
