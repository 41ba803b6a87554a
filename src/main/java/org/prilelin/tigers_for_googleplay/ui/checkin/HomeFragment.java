/*
 * Runs the home screen, which shows either a menu of game entry buttons or an official web page in
 * the WebView shared through AppManager. officialPageShown picks the mode, and updateContentMode
 * applies it on each switch and on every onResume. In web mode the WebView is detached from any
 * old parent, given clients bound to this fragment and placed in the pull-to-refresh container;
 * onPause detaches it again. Two ad views fall back to images through HomeAdListener, and
 * background music is released with the view and reloaded in onResume.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.socdm.d.adgeneration.ADG;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.SettingActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.prilelin.tigers_for_googleplay.ui.game.GameActivity;
import org.prilelin.tigers_for_googleplay.utils.AppManager;
import org.prilelin.tigers_for_googleplay.utils.BgmPlayer;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class HomeFragment extends TabChildFragment implements View.OnClickListener {
	
	private PullToRefreshLayout refreshContainer;
	private ActionBar actionBar;
	
	/**
	 * The WebView shared through AppManager; it is fetched in updateContentMode and onPause, and
	 * used by reloadWebPage and onPrimaryClick.
	 */
	private WebView webView;
	
	/**
	 * True while the official page replaces the menu. The menu-back button and the official button
	 * set it, and onResume reads it through updateContentMode. It starts false, so a new instance
	 * opens on the menu.
	 */
	private boolean officialPageShown = false;
	
	private LinearLayout webContainer;
	private RelativeLayout menuLayout;
	private View rootView;
	
	/**
	 * Set from a string resource in web mode before reloadWebPage(true) loads it.
	 */
	private String homeUrl;
	
	/**
	 * Package-visible so HomeAdListener can start the ad views and switch between the containers
	 * and the fallback images.
	 */
	ADG topAdView;
	ADG bottomAdView;
	LinearLayout topAdContainer;
	LinearLayout bottomAdContainer;
	ImageView topFallbackImage;
	ImageView bottomFallbackImage;
	
	private ImageButton soundToggleButton;
	
	@Override
	public final void onReload() {
		// Pull-to-refresh reloads the current page and keeps its back history.
		reloadWebPage(false);
	}
	
	@Override
	public void onClick(View view) {
		
		// The parent handler runs before this switch for every view.
		super.onClick(view);
		
		switch (view.getId()) {
		
		case R.id.home_back_to_menu_button:
			
			//menuモードへ
			officialPageShown = false;
			updateContentMode();
			break;
		
		case R.id.home_start_button:
			
			// The four game buttons start GameActivity and differ only in the
			// EXTRA_KEY_CLICK_TOP_BUTTON value: 0 start, 1 continue, 2 retired character, 3
			// toradama.
			AppManager.getInstance().trackEvent("Top", "Start", "");
			final Intent startGameIntent = new Intent(getActivity(), GameActivity.class);
			startGameIntent.putExtra("EXTRA_KEY_CLICK_TOP_BUTTON", 0);
			startActivity(startGameIntent);
			break;
		case R.id.home_start_continue_button:
			AppManager.getInstance().trackEvent("Top", "Continue", "");
			final Intent startContinueIntent = new Intent(getActivity(), GameActivity.class);
			startContinueIntent.putExtra("EXTRA_KEY_CLICK_TOP_BUTTON", 1);
			startActivity(startContinueIntent);
			break;
			
		case R.id.home_start_retire_chara_button:
			AppManager.getInstance().trackEvent("Top", "RetirementChara", "");
			Intent startRetire = new Intent(getActivity(), GameActivity.class);
			startRetire.putExtra("EXTRA_KEY_CLICK_TOP_BUTTON", 2);
			startActivity(startRetire);
			break;
			
		case R.id.home_start_toradama_button:
			AppManager.getInstance().trackEvent("Top", "Toradama", "");
			Intent startToradama = new Intent(getActivity(), GameActivity.class);
			startToradama.putExtra("EXTRA_KEY_CLICK_TOP_BUTTON", 3);
			startActivity(startToradama);
			break;
			
		case R.id.home_audio_toggle_button:
			
			final GamePrefs prefs = new GamePrefs(getActivity());
			// Only a volume of exactly 1.0 counts as on, so any other stored value, 0.5 for
			// example, becomes 1 on the next press. The new value is saved first, then read back
			// and passed to the music player for both arguments.
			if(prefs.getAudioVolume() == 1.0f) {
				prefs.setAudioVolume(0f);
				BgmPlayer.getInstance().setVolume(prefs.getAudioVolume(), prefs.getAudioVolume());
				soundToggleButton.setImageResource(R.drawable.button_sound_off);
			} else {
				prefs.setAudioVolume(1f);
				BgmPlayer.getInstance().setVolume(prefs.getAudioVolume(), prefs.getAudioVolume());
				soundToggleButton.setImageResource(R.drawable.button_sound_on);
			}
			
			break;
		case R.id.home_point_exchange:
			AppManager.getInstance().trackEvent("Top", "PointExchange", "");
			final LayoutInflater inflater = LayoutInflater.from(getActivity());
			final View inputContent = inflater.inflate(R.layout.dialog_content_exchange_toradama_point, null);
			final EditText pointInput = (EditText)inputContent.findViewById(R.id.dialog_edit_exchange_point);
			// The point balance is read once as the dialog opens, and that snapshot goes to
			// PointExchangeClickListener, which checks the entered amount against it.
			final int currentPoint = new GamePrefs(getActivity()).getToradamaPoint();
			
			new AlertDialog.Builder(getActivity())
			.setTitle(getString(R.string.text_point_exchange_title))
			.setMessage(getString(R.string.text_point_exchange_summary, currentPoint))
			.setIcon(R.drawable.icon)
			.setView(inputContent)
			.setPositiveButton(getString(R.string.btn_dialog_point_do_exchange), new PointExchangeClickListener(this, pointInput, currentPoint))
			.setNegativeButton(getString(android.R.string.cancel), new DismissDialogListener())
			.show();
			break;
		case R.id.home_go_to_official:
			AppManager.getInstance().trackEvent("Top", "Official", "");
			officialPageShown = true;
			updateContentMode();
			break;
		case R.id.home_start_tutorial_button:
			//チュートリアル
			showTutorialDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.home_fragment_layout, null);
		
		topAdContainer = (LinearLayout)rootView.findViewById(R.id.home_top_ad_container);
		bottomAdContainer = (LinearLayout)rootView.findViewById(R.id.card_grid_ad_container);
		// Both ad containers start hidden with the fallback images shown; HomeAdListener swaps
		// them when an ad arrives or fails.
		topAdContainer.setVisibility(View.GONE);
		bottomAdContainer.setVisibility(View.GONE);
		topFallbackImage = (ImageView)rootView.findViewById(R.id.home_top_ad_fallback_image);
		bottomFallbackImage = (ImageView)rootView.findViewById(R.id.home_bottom_ad_fallback_image);
		topFallbackImage.setVisibility(View.VISIBLE);
		bottomFallbackImage.setVisibility(View.VISIBLE);
		
		// 広告の作成、表示
		topAdView = new ADG(getActivity());
		// 広告枠IDの設定と広告フレームサイズの設定
		topAdView.setLocationId("27627");
		topAdView.setAdFrameSize(ADG.AdFrameSize.SP);
		// 広告のリスナーの設定
		topAdView.setAdListener(new HomeAdListener(this));
		// Ads are not reloaded on visibility changes; onResume and onPause start and stop them
		// instead.
		topAdView.setReloadWithVisibilityChanged(false);
		topAdView.setFillerRetry(false);
		topAdContainer.addView(topAdView);
		topAdView.start();
		
		// 広告の作成、表示
		bottomAdView = new ADG(getActivity());
		// 広告枠IDの設定と広告フレームサイズの設定
		bottomAdView.setLocationId("27626");
		bottomAdView.setAdFrameSize(ADG.AdFrameSize.SP);
		// 広告のリスナーの設定
		bottomAdView.setAdListener(new HomeAdListener(this));
		bottomAdView.setReloadWithVisibilityChanged(false);
		bottomAdView.setFillerRetry(false);
		bottomAdContainer.addView(bottomAdView);
		bottomAdView.start();
		
		soundToggleButton = (ImageButton)rootView.findViewById(R.id.home_audio_toggle_button);
		soundToggleButton.setOnClickListener(this);
		// The icon follows the stored volume, using the same exactly-1.0 rule as the toggle in
		// onClick.
		if(new GamePrefs(getActivity()).getAudioVolume() == 1.0f) {
			soundToggleButton.setImageResource(R.drawable.button_sound_on);
		} else {
			soundToggleButton.setImageResource(R.drawable.button_sound_off);
		}
		refreshContainer = (PullToRefreshLayout) rootView.findViewById(R.id.home_pull_to_refresh_container);
		
		webContainer = (LinearLayout)rootView.findViewById(R.id.home_web_container);
		menuLayout = (RelativeLayout)rootView.findViewById(R.id.topContainer);
		
		rootView.findViewById(R.id.home_back_to_menu_button).setOnClickListener(this);
		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final String FIRST_START_KEY = "FirstStartMain";
		
		// The preference reads false until it is first set, so the tutorial shows once, on the
		// first creation of this view. apply writes the flag in the background.
		if(!prefs.getBoolean(FIRST_START_KEY, false)) {
			showTutorialDialog();
			prefs.edit().putBoolean(FIRST_START_KEY, true).apply();
		}
		
		rootView.findViewById(R.id.home_start_button).setOnClickListener(this);
		rootView.findViewById(R.id.home_start_continue_button).setOnClickListener(this);
		rootView.findViewById(R.id.home_start_retire_chara_button).setOnClickListener(this);
		rootView.findViewById(R.id.home_start_toradama_button).setOnClickListener(this);
		rootView.findViewById(R.id.home_go_to_official).setOnClickListener(this);
		rootView.findViewById(R.id.home_point_exchange).setOnClickListener(this);
		rootView.findViewById(R.id.home_start_tutorial_button).setOnClickListener(this);
		
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		
		final BgmPlayer player = BgmPlayer.getInstance();
		// BGM is stopped and released with the view; onResume loads and starts it again when
		// isLoaded reports false.
		player.stop();
		player.release();
	}
	
	@Override
	public void onPause() {
		// The shared WebView is removed from its parent and loses its clients, which point back at
		// this fragment, so a later updateContentMode can add it again. addView fails on a view
		// that still has a parent.
		webView = AppManager.getInstance().getWebView();
		if(webView.getParent() != null) {
			((ViewGroup)webView.getParent()).removeView(webView);
		}
		webView.setWebViewClient(null);
		webView.setWebChromeClient(null);
		super.onPause();
		if(topAdView != null) {
			topAdView.stop();
		}
		if(bottomAdView != null) {
			bottomAdView.stop();
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		if(!BgmPlayer.getInstance().isLoaded()) {
			BgmPlayer.getInstance().load(getActivity(), 0);
			BgmPlayer.getInstance().start();
		}
		
		if(topAdView != null) {
			topAdView.start();
		}
		if(bottomAdView != null) {
			bottomAdView.start();
		}
		
		// Runs after the ads restart, so the mode chosen before the pause is applied again; in web
		// mode this also reattaches the WebView removed in onPause.
		updateContentMode();
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
		// actionBar is set by updateContentMode during onResume; showing it here undoes the hiding
		// that menu mode does.
		actionBar.show();
	}
	
	private void updateContentMode() {
		
		// 公式ページ表示時のみActionBarを表示する
		actionBar = getSherlockActivity().getSupportActionBar();
		
		if(officialPageShown) {
			
			// 公式ページを表示
			actionBar.show();
			menuLayout.setVisibility(View.GONE);
			webContainer.setVisibility(View.VISIBLE);
			
			webView = AppManager.getInstance().getWebView();
			homeUrl = getString(R.string.home_url);
			
			webView = AppManager.getInstance().getWebView();
			// Detaching first lets the addView below succeed even if another screen still holds
			// the WebView.
			if(webView.getParent() != null) {
				((ViewGroup)webView.getParent()).removeView(webView);
			}
			
			webView.setWebViewClient(new HomeWebViewClient(this));
			webView.setWebChromeClient(new ExternalLinkChromeClient(this));
			refreshContainer.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			initPullToRefresh(rootView);
			// A WebView with no URL yet gets the home page with its history cleared; one already
			// showing a page keeps that page and its history.
			if(webView.getUrl() == null){
				reloadWebPage(true);
			}
			// Only the top fragment sets the header, and it shows the back icon only when the
			// WebView has history to go back to.
			if(isTopFragment()){
				if(webView.canGoBack()){
					setHeader(getActivity(), R.string.app_name, R.drawable.navi_back, R.drawable.header_btn_setting);
				}else{
					setHeader(getActivity(), R.string.app_name, 0, R.drawable.header_btn_setting);
				}
			}
		} else {
			
			// スタート画面を表示
			actionBar.hide();
			menuLayout.setVisibility(View.VISIBLE);
			webContainer.setVisibility(View.GONE);
		}
	}
	
	private void reloadWebPage(final boolean clearHistory) {
		if(clearHistory) { // 公式ページを初めて読み込む時
			webView.clearHistory();
			webView.loadUrl(homeUrl);
		}else { // ページをリロードするとき
			webView.reload();
			
		}
	}
	
	private void showTutorialDialog() {
		// チュートリアル画面を出す
		final AdDialogFragment adfg = new AdDialogFragment();
		final Bundle bundle = new Bundle();
		// The tutorial page address goes to AdDialogFragment under the bkey_ad_text key; both the
		// first-start check and the tutorial button call this method.
		bundle.putString("bkey_ad_text", "http://app-vendor.example/tigers_web/tutorial/gameTutorial.html");
		adfg.setArguments(bundle);
		adfg.show(getActivity().getSupportFragmentManager(), "dialog");
	}
	
	@Override
	protected final void onSecondaryClick() {
		// The secondary header button, shown with the settings icon, opens SettingActivity.
		final Intent intent = new Intent(getActivity(), SettingActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected final void onPrimaryClick() {
		// Steps back in web history and does nothing when there is none, which is also when the
		// header hides the back icon.
		if(webView.canGoBack()){
			webView.goBack();
		}
	}
	
}
