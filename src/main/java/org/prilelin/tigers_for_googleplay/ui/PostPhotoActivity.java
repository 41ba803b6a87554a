/*
 * Only sets the content view. PostPhotoFragment comes from the layout.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * 写真投稿を表示する画面（PostPhotoFragment はレイアウトの fragment タグから作られる）
 */
public class PostPhotoActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_photo);
	}
}
