/*
 * Hosts a FragmentTabHost with five tabs and the footer buttons that switch between them. The
 * buttons play a sound and select their tab. Tapping the tab that is already selected pops that
 * tab's fragment stack. Back pops the current tab's stack. When nothing is popped, the current tab
 * index is saved to the default preferences and the activity finishes, and onCreate selects that
 * saved index again. The sound player is set up in onResume and released in onPause.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.ArrayList;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.app.BaasInitializer;
import org.prilelin.tigers_for_googleplay.ui.tab.AlbumTabFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.CameraTabFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.GachaTabFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.HomeTabFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.MapTabFragment;
import org.prilelin.tigers_for_googleplay.ui.tab.TabBaseFragment;
import org.prilelin.tigers_for_googleplay.utils.SoundEffectPlayer;

/**
 * Hosts the five footer tabs. Every tab is a TabBaseFragment that keeps its own fragment stack.
 */
public class TabContainerActivity extends BaseTcActivity implements View.OnClickListener {
	private FragmentTabHost tabHost;
	/**
	 * Created in onCreate. The editor is used in onBackPressed to save the tab index.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;	
	/**
	 * Only the second footer button is kept as a field. The others are wired up and not stored.
	 */
	private ImageButton tabButton;

	/**
	 * The tab indicator is inflated from the footer layout with the given image. Each tab fragment
	 * gets its own argument bundle.
	 */
	private void addTab(String id, int drawable, Class clazz) {
		TabHost.TabSpec spec = tabHost.newTabSpec(id);
		View view = LayoutInflater.from(this).inflate(R.layout.widget_footer_menu, tabHost.getTabWidget(), false);
		((ImageView) view.findViewById(R.id.footer_menu_image)).setImageResource(drawable);
		spec.setIndicator(view);

		// タブ初期化
		Bundle bundle = new Bundle();
		// Each tab starts with an empty list stored under the key fragments.
		bundle.putStringArrayList("fragments", new ArrayList<String>());

		tabHost.addTab(spec, clazz, bundle);
	}

	/**
	 * Called when the selected tab is tapped again, to pop that tab's stack.
	 */
	private void refreshCurrentTab() {
		// The tags tab_1 to tab_5 are the ones given in onCreate. FragmentTabHost adds each
		// fragment under its tab tag, so the lookup finds the current tab's fragment.
		String tag = tabHost.getCurrentTabTag();
		FragmentManager fm = getSupportFragmentManager();
		
		if (tag.equals("tab_1")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_1");
			baseTab.popFragment();
		} else if (tag.equals("tab_2")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_2");
			baseTab.popFragment();
		} else if (tag.equals("tab_3")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_3");
			baseTab.popFragment();
		} else if (tag.equals("tab_4")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_4");
			baseTab.popFragment();
		} else if (tag.equals("tab_5")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_5");
			baseTab.popFragment();
		}
	}

	
	@Override
	public void onBackPressed() {
		// Stays false when no tag matches or nothing was popped, and in both cases the activity
		// finishes.
		boolean pop = false;

		String tag = tabHost.getCurrentTabTag();
		FragmentManager fm = getSupportFragmentManager();

		if (tag.equals("tab_1")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_1");
			// True means the tab popped a fragment, so the back press is used up and the activity
			// stays open.
			pop = baseTab.popFragmentSafely();
		} else if (tag.equals("tab_2")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_2");
			pop = baseTab.popFragmentSafely();
		} else if (tag.equals("tab_3")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_3");
			pop = baseTab.popFragmentSafely();
		} else if (tag.equals("tab_4")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_4");
			pop = baseTab.popFragmentSafely();
		} else if (tag.equals("tab_5")) {
			TabBaseFragment baseTab = (TabBaseFragment) fm.findFragmentByTag("tab_5");
			pop = baseTab.popFragmentSafely();
		}

		if (!pop) {
			// The saved index is read again in onCreate, so the app reopens on this tab.
			int currentTab = tabHost.getCurrentTab();
			preferencesEditor.putInt(getString(R.string.setting_key_tab), currentTab);
			// commit writes the value right away, before finish.
			preferencesEditor.commit();	
			finish();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Read before the tab is switched, so a tap on the tab already shown can be detected. For
		// example, on the second tab (index 1), tapping button 2 keeps index 1 and pops its stack.
		int currentTab = tabHost.getCurrentTab();
		// The sound plays on every footer tap, even when the tab does not change.
		SoundEffectPlayer.getInstance().play(this, 0); // SE

		switch (v.getId()) {
		case R.id.footer_menu_button1:
			tabHost.setCurrentTab(0);
			if (currentTab == 0) {
				refreshCurrentTab();
			}
			break;
			
		case R.id.footer_menu_button2:
			tabHost.setCurrentTab(1);
			if (currentTab == 1) {
				refreshCurrentTab();
			}
			break;
			
		case R.id.footer_menu_button3:
			tabHost.setCurrentTab(2);
			if (currentTab == 2) {
				refreshCurrentTab();
			}
			break;
			
		case R.id.footer_menu_button4:
			tabHost.setCurrentTab(3);
			if (currentTab == 3) {
				refreshCurrentTab();
			}
			break;
			
		case R.id.footer_menu_button5:
			tabHost.setCurrentTab(4);
			if (currentTab == 4) {
				refreshCurrentTab();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_container);

		// BaaS初期化
		new BaasInitializer(this);

		// フッターメニュー各ボタン設定
		findViewById(R.id.footer_menu_button1).setOnClickListener(this);
		tabButton = (ImageButton) findViewById(R.id.footer_menu_button2);
		tabButton.setOnClickListener(this);
		findViewById(R.id.footer_menu_button3).setOnClickListener(this);
		findViewById(R.id.footer_menu_button4).setOnClickListener(this);
		findViewById(R.id.footer_menu_button5).setOnClickListener(this);

		// タブ初期化
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.fragment_tabhost_container);
		// The strip and dividers are turned off because each indicator is a custom footer view.
		tabHost.getTabWidget().setStripEnabled(false); // タブインジゲーター無効化
		tabHost.getTabWidget().setDividerDrawable(null); // タブの仕切り線無効化

		// Tabの状態を設定
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		// The order here fixes the indices 0 to 4 used in onClick. The tags must match those in
		// refreshCurrentTab and onBackPressed.
		addTab("tab_1", R.drawable.footer_menu_infomation, HomeTabFragment.class);
		addTab("tab_2", R.drawable.footer_menu_detail, MapTabFragment.class);
		addTab("tab_3", R.drawable.footer_menu_activity, CameraTabFragment.class);
		addTab("tab_4", R.drawable.footer_menu_tiger, GachaTabFragment.class);
		addTab("tab_5", R.drawable.footer_menu_setting, AlbumTabFragment.class);
		// 保存したタブを選択する（タブ追加後でないと選択できない）
		int currentTab = preferences.getInt(getString(R.string.setting_key_tab), 0);
		tabHost.setCurrentTab(currentTab);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// SoundEffectPlayer#releaseを呼んで、内部リソースを解放する。
		SoundEffectPlayer.getInstance().release();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// アクティビティをSoundEffectPlayerに渡す（onPauseで解放するので再開のたびに初期化する）
		SoundEffectPlayer.getInstance().init(this);
	}
}
