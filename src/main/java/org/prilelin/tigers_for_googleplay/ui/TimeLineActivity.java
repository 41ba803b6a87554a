/*
 * Only sets the content view. TimeLineFragment comes from the layout.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * タイムラインを表示する画面（TimeLineFragment はレイアウトの fragment タグから作られる）
 */
public class TimeLineActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_line);
	}
}
