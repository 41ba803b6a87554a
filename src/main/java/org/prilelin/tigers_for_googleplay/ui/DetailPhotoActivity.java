/*
 * Displays the photo detail screen: it calls the base activity's onCreate, then sets
 * activity_detail_photo as its whole content.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.os.Bundle;

import org.prilelin.tigers_for_googleplay.R;

/**
 * 写真詳細を表示する画面（DetailPhotoFragment はレイアウトの fragment タグから作られる）
 */
public class DetailPhotoActivity extends BaseTcActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_photo);
	}
}
