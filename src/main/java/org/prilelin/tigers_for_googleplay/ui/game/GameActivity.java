/*
 * Hosts the game's screens in one container. Each show method builds a new fragment, passes its
 * input in an arguments Bundle under a fixed string key, and replaces whatever fragment is in
 * R.id.fragment_placeholder. Fragments call these methods on the activity to move between screens,
 * and they share the chosen player through the public selectedPlayer field. onCreate sets up two
 * banner ads, picks the first screen from an intent extra and resets selectedPlayer; onPause and
 * onResume stop and restart the ads. The back key is swallowed, so screens change only through
 * these methods or finish().
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.socdm.d.adgeneration.ADG;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.GamePlayersModel;
import org.prilelin.tigers_for_googleplay.ui.game.db.model.TrainingResultModel;

/**
 * プレイ中のApplicationFragmentを管理するActivityです。
 * 
 */
public class GameActivity extends FragmentActivity {

	/** Home */
	private CharacterCreateFragment homeFragment;

	/** メインメニュー */
	private MainMenuFragment mainMenuFragment;

	/**
	 * Each fragment field holds only the latest instance its show method created; replace() is
	 * what removes the previous screen from the container.
	 */
	private ImageGridFragment imageGridFragment;

	/** 練習結果画面(主砲) */
	private TrainingResultFragment trainingResultFragment;

	/** 練習 */
	private TrainingFragment summaryFragment;

	/** 練習結果画面(主砲)2 */
	private TrainingDetailFragment trainingDetailFragment;

	/** メニュー */
	private GameOverFragment menuFragment;

	/** ローディング画面 */
	private GameStatusFragment loadingFragment;

	/** スプラッシュ画面 */
	private SplashFragment splashFragment;

	/** 試合Fragment */
	private TournamentIntroFragment tournamentIntroFragment;

	/** 装備Fragment */
	private EquipmentFragment leaderboardFragment;

	/** 移籍結果Fragment */
	private PlayerCardFragment transitionResultFragment;

	/** トーナメント終了 */
	private TrainingStatusFragment tournamentResultFragment;

	/** 引退 */
	private RetirementFragment retirementFragment;

	/** 選手リスト */
	private PlayerListFragment playerListFragment;

	/** 選手買購入 */
	private ItemShopFragment itemBuyFragment;

	/** 購入 */
	private PurchaseFragment purchaseFragment;

	/** 個人タイトル */
	private PersonalTitlesFragment personalTitlesFragment;
	
	/** 選択選手 */
	public GamePlayersModel selectedPlayer;

	/** 広告コンテナー(Top) */
	LinearLayout topAdContainer;

	/** 広告コンテナー(Bottom) */
	LinearLayout bottomAdContainer;

	/** 広告(Top) */
	ADG topAdView;

	/** 広告(Bottom) */
	ADG bottomAdView;

	/** 広告画像(Top) */
	ImageView topImage;

	/** 広告画像(Bottom) */
	ImageView bottomImage;
	
	/**
	 * メインメニューへの遷移を行います。
	 */
	public final void showMainMenu() {
		// A new MainMenuFragment is built on every call. commit() only schedules the replace, so
		// the screen changes after this method returns.
		mainMenuFragment = new MainMenuFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, mainMenuFragment)
				.commit();
	}

	/**
	 * 試合画面への遷移を行います。
	 * 
	 * @param tournamentType
	 *            試合種別
	 */
	public final void showTournament(int tournamentType) {
		// The tournament type travels as an int argument, and the fragment must read it back under
		// this same key string.
		tournamentIntroFragment = new TournamentIntroFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARGUMENTS_KEY_TOURNAMENT_TYPE", tournamentType);
		tournamentIntroFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, tournamentIntroFragment)
				.commit();
	}

	/**
	 * 選手購入画面への遷移を行います。
	 * 
	 * @param fragmentType
	 *            判定用
	 * @param itemType
	 *            選手購入
	 */
	public final void showItemBuy(int fragmentType, int itemType) {
		// Two ints are passed: fragmentType under ARGUMENTS_KEY_ITEM_BUY_FRAGMENT_TYPE and
		// itemType under ARGUMENTS_KEY_ITEM_TYPE.
		itemBuyFragment = new ItemShopFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARGUMENTS_KEY_ITEM_BUY_FRAGMENT_TYPE",
				fragmentType);
		bundle.putInt("ARGUMENTS_KEY_ITEM_TYPE", itemType);
		itemBuyFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, itemBuyFragment)
				.commit();
	}

	/**
	 * 主砲相手別成績への遷移を行います。
	 * 
	 * @param cleanup
	 *            清算結果
	 * 
	 */
	public final void showTrainingResult(TrainingResultModel cleanup) {
		// The model is stored with putSerializable, so TrainingResultModel must be Serializable.
		// showTrainingDetail passes it under this same key.
		trainingResultFragment = new TrainingResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGUMENTS_KEY_TRAINING_TYPE", cleanup);
		trainingResultFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, trainingResultFragment)
				.commit();
	}

	/**
	 * 個人タイトルへの遷移を行います。
	 * 
	 * @param personalTitles
	 *            個人タイトル獲得状況
	 * 
	 */
	public final void showPersonalTitles(int[] personalTitles) {
		// An int[] is Serializable, so putSerializable accepts it. PersonalTitlesFragment reads it
		// back with getIntArray and indexes entries 0 to 5, so the array needs at least six
		// entries.
		personalTitlesFragment = new PersonalTitlesFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGUMENTS_KEY_PERSONAL_TITLES", personalTitles);
		personalTitlesFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, personalTitlesFragment)
				.commit();
	}

	/**
	 * 成績画面への遷移を行います。
	 * 
	 */
	public final void showImageGrid() {
		// Takes no arguments; the nine images come from values ImageGridFragment inherits.
		imageGridFragment = new ImageGridFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, imageGridFragment)
				.commit();
	}

	/**
	 * 移籍判定画面への遷移を行います。
	 * 
	 * @param transitionType
	 *            移籍区分
	 */
	public final void showTransitionResult(int transitionType) {
		// PlayerListFragment calls this with 1 when a row is tapped in any list mode other than 0.
		transitionResultFragment = new PlayerCardFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARGUMENTS_KEY_TRANSITION_TYPE", transitionType);
		transitionResultFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, transitionResultFragment)
				.commit();
	}

	/**
	 * 主砲相手別成績への遷移を行います。
	 * 
	 * @param cleanup
	 *            清算結果
	 * 
	 */
	public final void showTrainingDetail(TrainingResultModel cleanup) {
		// Same model and key as showTrainingResult, but the screen is TrainingDetailFragment.
		trainingDetailFragment = new TrainingDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ARGUMENTS_KEY_TRAINING_TYPE", cleanup);
		trainingDetailFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, trainingDetailFragment)
				.commit();
	}

	/**
	 * 主砲２への遷移を行います。
	 * 
	 */
	public final void showSummary() {
		// No arguments are passed to TrainingFragment.
		summaryFragment = new TrainingFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, summaryFragment)
				.commit();
	}

	/**
	 * 試合終了画面への遷移を行います。
	 * 
	 * @param tournamentType
	 *            試合結果
	 */
	public final void showTournamentResult(int tournamentType) {
		// Reuses the tournament type key from showTournament, here for TrainingStatusFragment.
		tournamentResultFragment = new TrainingStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARGUMENTS_KEY_TOURNAMENT_TYPE", tournamentType);
		tournamentResultFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, tournamentResultFragment)
				.commit();
	}

	/**
	 * ゲーム終了画面への遷移を行います。
	 * 
	 */
	public final void showMenu() {
		menuFragment = new GameOverFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, menuFragment)
				.commit();
	}

	/**
	 * 引退 画面への遷移を行います。
	 * 
	 * @param retirementType
	 *            引退種別
	 */
	public final void showRetirement(int retirementType) {
		retirementFragment = new RetirementFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARGUMENTS_KEY_RETIREMENT_TYPE", retirementType);
		retirementFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, retirementFragment)
				.commit();
	}

	/**
	 * ローディング画面への遷移を行います。
	 * 
	 */
	public final void showLoading() {
		// SecondAnimationListener calls this when the splash's bottom animation ends.
		loadingFragment = new GameStatusFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, loadingFragment)
				.commit();
	}

	/**
	 * スプラッシュ画面への遷移を行います。
	 * 
	 */
	public final void showSplash() {
		splashFragment = new SplashFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, splashFragment)
				.commit();
	}

	/**
	 * 装備画面の遷移を行います。
	 * 
	 */
	public final void showLeaderboard() {
		leaderboardFragment = new EquipmentFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, leaderboardFragment)
				.commit();
	}

	/**
	 * 選手成績照会画面の遷移を行います。
	 * 
	 */
	public final void showPlayerList() {
		// Always opens the list in mode 1, the same mode as intent extra 2 in onCreate; mode 0 is
		// reached only from extra 1.
		playerListFragment = new PlayerListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ARGUMENTS_KEY_LIST_TYPE", 1);
		playerListFragment.setArguments(bundle);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_placeholder, playerListFragment)
				.commit();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every back key event, down or up, is consumed here, so neither the fragments nor the
		// default back handling ever sees it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 201 is forwarded, and only to purchaseFragment, which is assigned only
		// when onCreate opens the purchase screen for extra 3.
		switch (requestCode) {
		case 201:
			// 購入画面にActivityResultを渡す
			purchaseFragment.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The player lives only in selectedPlayer, which a recreated activity (e.g. a turned
		// device) no longer holds, so no earlier screen is restored: the game starts again at the
		// screen its extra names.
		super.onCreate(null);

		// The findViewById calls below read views from this layout, so setContentView must run
		// first.
		setContentView(R.layout.activity_game);

		// 広告領域
		topAdContainer = (LinearLayout) findViewById(R.id.top_ad_container);
		bottomAdContainer = (LinearLayout) findViewById(R.id.bottom_ad_container);

		// Both ad containers start hidden while the two image views are made visible.
		// AdEventListener receives each ad's events.
		topAdContainer.setVisibility(View.GONE);
		bottomAdContainer.setVisibility(View.GONE);

		topImage = (ImageView) findViewById(R.id.top_ad);
		bottomImage = (ImageView) findViewById(R.id.bottom_ad);

		topImage.setVisibility(View.VISIBLE);
		bottomImage.setVisibility(View.VISIBLE);

		// 広告(Top)
		topAdView = new ADG(this);
		// 広告枠IDを設定します。
		topAdView.setLocationId("YOUR_ADG_LOCATION_ID_TOP");
		topAdView.setAdFrameSize(ADG.AdFrameSize.SP);
		topAdView.setAdListener(new AdEventListener(this));
		// Reloading on visibility change is off; onPause and onResume stop and start each ad
		// directly instead.
		topAdView.setReloadWithVisibilityChanged(false);
		// 広告の取得に失敗した場合のリトライを設定します。
		topAdView.setFillerRetry(false);
		// The ad view is added to its container before start() is called.
		topAdContainer.addView(topAdView);
		topAdView.start();


		// 広告(Bottom)
		bottomAdView = new ADG(this);
		// 広告枠IDを設定します。
		bottomAdView.setLocationId("YOUR_ADG_LOCATION_ID_BOTTOM");
		bottomAdView.setAdFrameSize(ADG.AdFrameSize.SP);
		bottomAdView.setAdListener(new AdEventListener(this));
		bottomAdView.setReloadWithVisibilityChanged(false);
		// 広告の取得に失敗した場合のリトライを設定します。
		bottomAdView.setFillerRetry(false);
		bottomAdContainer.addView(bottomAdView);
		bottomAdView.start();

		// The extra picks the first screen. 0, also the default when the extra is missing, opens
		// CharacterCreateFragment. 1 opens the player list in mode 0, 2 opens it in mode 1 and 3
		// opens PurchaseFragment. Any other value adds no fragment.
		int clickTopButton = getIntent().getIntExtra("EXTRA_KEY_CLICK_TOP_BUTTON",
				0);

		if (clickTopButton == 0) {
			homeFragment = new CharacterCreateFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_placeholder,
							homeFragment).commit();
		} else if (clickTopButton == 1) {
			playerListFragment = new PlayerListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("ARGUMENTS_KEY_LIST_TYPE", 0);
			playerListFragment.setArguments(bundle);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_placeholder,
							playerListFragment).commit();
		} else if (clickTopButton == 2) {
			playerListFragment = new PlayerListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("ARGUMENTS_KEY_LIST_TYPE", 1);
			playerListFragment.setArguments(bundle);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_placeholder,
							playerListFragment).commit();
		} else if (clickTopButton == 3) {
			purchaseFragment = new PurchaseFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.fragment_placeholder, purchaseFragment)
					.commit();
		}

		// selectedPlayer becomes an empty model on every create, after the first fragment is
		// committed. A tap on a player list row later overwrites it from the database.
		selectedPlayer = new GamePlayersModel();

	}

	@Override
	protected void onPause() {
		// Both ads stop while the activity is paused and start again in onResume.
		super.onPause();
		// 広告を停止する
		if (topAdView!=null)
		{
			topAdView.stop();
		}
     
        if (bottomAdView!=null)
		{
        	bottomAdView.stop();
		}

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so start() is called a second time on each ad
		// at launch.
		super.onResume();
		
		if (topAdView!=null)
		{
			topAdView.start();
		}
     
        if (bottomAdView!=null)
		{
        	bottomAdView.start();
		}

	}
}
