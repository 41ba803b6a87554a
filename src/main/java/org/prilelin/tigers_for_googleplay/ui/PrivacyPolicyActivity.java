/*
 * Only sets the content view. PrivacyPolicyFragment comes from the layout.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * プライバシーポリシーを表示する画面（PrivacyPolicyFragment はレイアウトの fragment タグから作られる）
 */
public class PrivacyPolicyActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
	}
}
