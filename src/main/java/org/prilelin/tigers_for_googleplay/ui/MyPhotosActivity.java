/*
 * Only sets the content view. The layout supplies MyPhotosFragment, which does all the loading and
 * handling.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * 投稿した写真の一覧を表示する画面（MyPhotosFragment はレイアウトの fragment タグから作られる）
 */
public class MyPhotosActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_photos);
	}
}
