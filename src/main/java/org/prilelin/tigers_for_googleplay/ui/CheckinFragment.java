/*
 * Shows the outcome of a check-in. The card, points or an already-checked-in message is picked
 * from the CheckinModel, and a sound effect plays from a SoundPool. A WebView opens the
 * nearby-photo page for the spot's coordinates, and an interstitial ad is preloaded. Every view
 * and resource is set up in onCreateView, and onDestroy dismisses the ad and releases the
 * SoundPool that onCreateView created.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.socdm.d.adgeneration.interstitial.ADGInterstitial;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ApiRequest;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.dao.RareLevelDao;
import org.prilelin.tigers_for_googleplay.db.model.PlaceModel;
import org.prilelin.tigers_for_googleplay.model.CheckinModel;
import org.prilelin.tigers_for_googleplay.utils.AppManager;

/**
 * チェックイン結果画面
 * 獲得したポイントまたはカードを効果音とともに表示し、スポット周辺の投稿写真をWebViewで表示する。
 */
public class CheckinFragment extends BaseFragment {

	/** 効果音 */
	SoundPool soundPool;
	/** 読み込んだ効果音のID */
	List<Integer> soundIds = new ArrayList<Integer>();
	/** インタースティシャル広告 */
	ADGInterstitial adDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_checkin, container, false);

		// Both extras are cast and used with no null check, so a launch without them fails at the
		// first use of place or checkin.
		CheckinModel checkin = (CheckinModel) getActivity().getIntent()
				.getSerializableExtra("ikey_checkin_model");
		PlaceModel place = (PlaceModel) getActivity().getIntent()
				.getSerializableExtra("ikey_place_model");

		((TextView) view.findViewById(R.id.checkin_place_text)).setText(place.getPlace());
		TextView resultText = (TextView) view.findViewById(R.id.checkin_result_text);
		ImageView cardImage = (ImageView) view.findViewById(R.id.checkin_card_image);

		// 通常は1番目、カード獲得は2番目の効果音を鳴らす（同時に鳴るのは1音だけ）
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The listener is attached before any load call, so it is already in place when the loads
		// complete.
		soundPool.setOnLoadCompleteListener(checkin.isSpecialCheckin()
				? new PlaySecondSoundListener(this) : new PlayFirstSoundListener(this));
		// Each name is resolved to a resource id of the defined_type kind in this package.
		// soundIds keeps the array's order, so index 0 is the first name and index 1 the second.
		for (String name : getResources().getStringArray(R.array.voices_se_cards)) {
			soundIds.add(soundPool.load(getActivity(), getResources().getIdentifier(name,
					getString(R.string.defined_type), getActivity().getPackageName()), 1));
		}

		if (checkin.isSpecialCheckin()) {
			// The card lookups are static CardDao methods, but they run between open and close, so
			// close comes only after totalPossession.
			CardDao dao = new CardDao(getActivity());
			dao.open();
			String fileName = CardDao.fileNameById(checkin.getCardId());
			String rareLevel = RareLevelDao.nameById(CardDao.rareLevelIdById(checkin.getCardId()));
			int total = CardDao.totalPossession();
			dao.close();
			resultText.setText(getString(R.string.checkin_result_card, rareLevel, total));
			try {
				// With no file name the image stays empty, but the view is still made visible
				// below.
				if (fileName != null) {
					cardImage.setImageBitmap(BitmapFactory.decodeStream(getActivity().openFileInput(fileName)));
				}
			} catch (FileNotFoundException e) {
				// カード画像が無い時は画像なし
			}
			cardImage.setVisibility(View.VISIBLE);
		} else if (checkin.isNormalCheckin()) {
			resultText.setText(getString(R.string.checkin_result_point, checkin.getPoint()));
		} else {
			resultText.setText(R.string.checkin_result_already);
		}

		// スポット周辺の投稿写真
		WebView webView = (WebView) view.findViewById(R.id.checkin_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString(ApiRequest.userAgent(getActivity()));
		webView.setWebViewClient(new CheckinWebViewClient(this, (byte) 0));
		// Locale.US keeps the decimal point a dot in the query. %f prints six decimals, so a
		// latitude of 34.721 becomes 34.721000.
		webView.loadUrl(String.format(Locale.US, AppManager.getInstance().getAppUri().toString()
				+ "/trainsearch/?latitude=%f&longitude=%f", place.getLatitude(), place.getLongitude()));

		// 広告を読み込み、受け取れたら表示する
		adDialog = new ADGInterstitial(getActivity());
		adDialog.setLocationId("27624");
		adDialog.setSpan(70, true);
		adDialog.setPreventAccidentalClick(true);
		adDialog.setAdListener(new AdInterstitialListener(this));
		// preload only fetches the ad, and AdInterstitialListener decides when to show it.
		adDialog.preload();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The two zeros leave the header without extra icons.
		setHeader(getActivity(), R.string.text_header_check_in, 0, 0);
	}

	@Override
	public void onDestroy() {
		// Both fields are assigned only in onCreateView, so this teardown relies on that method
		// having run.
		adDialog.dismiss();
		soundPool.release();
		super.onDestroy();
	}
}
