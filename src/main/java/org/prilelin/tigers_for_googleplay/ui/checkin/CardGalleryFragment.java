/*
 * Shows the user's collected cards in a grid and switches to a detail panel when an owned card is
 * tapped; a back button returns to the grid. onCreateView reads every card from CardDao once and
 * keeps the list in cards, which the grid adapter and onItemClick both index by position. A banner
 * ad under the grid starts in onCreateView and is stopped and restarted in onPause and onResume.
 * The help button opens a dialog whose three buttons share one listener.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socdm.d.adgeneration.ADG;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.ui.LoadingIndicator;
import org.prilelin.tigers_for_googleplay.ui.adapter.CardAdapter;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;

public class CardGalleryFragment extends TabChildFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView cardGrid;
	private RelativeLayout detailPanel = null;
	private RelativeLayout gridPanel = null;
	
	private TextView adTitleText;
	private List cards;
	private TextView cardSnsText;
	private ImageView cardImage;
	private ImageButton adImageButton;
	private TextView cardText;
	private LinearLayout adTitleContainer;
	
	ADG bannerAd;
	LinearLayout bannerContainer;
	
	/**
	 * One listener instance serves all three buttons of the help dialog built in onClick.
	 */
	private DialogInterface.OnClickListener helpDialogListener = new DialogChoiceListener(this);
	
	/**
	 * Decodes a card image from the app's private file storage at reduced cost. inSampleSize 2
	 * halves width and height, and RGB_565 uses 2 bytes a pixel, so an 800x600 file becomes
	 * 400x300 and takes 240,000 bytes. Returns null when the file can't be opened or read;
	 * decodeStream also returns null for data it can't decode.
	 */
	private Bitmap loadCardBitmap(String fileName) {
		
		Bitmap result = null;
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = 2;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPreferQualityOverSpeed = false;
		
		try {
			
			FileInputStream stream = getActivity().openFileInput(fileName);
			result = BitmapFactory.decodeStream(stream, null, options);	
			stream.close();
			
		} catch(IOException e) {
			
			// ignore
		}
		
		return result;
	}
	
	// ヘルプダイアログの選択に応じたページを開く
	static void openLinkForChoice(CardGalleryFragment fragment, int which) {
		
		// Builds the address by joining the base URL string resource with a path resource: choice
		// 0 takes the tutorial path and choice 1 takes the ad path.
		Uri uri = null;
		
		switch(which) {
		case 0:
			uri = Uri.parse(fragment.getString(R.string.card_help_base_url) + fragment.getString(R.string.card_help_tutorial_path));
			break;
		case 1:
			uri = Uri.parse(fragment.getString(R.string.card_help_base_url) + fragment.getString(R.string.card_help_ad_path));
			break;
		default:
			break;
		}
		
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	@Override
	protected final void onSecondaryClick() {
		
		// The parent handler runs first. The tutorial page is then shown in an AdDialogFragment,
		// which reads its address from the bkey_ad_text argument.
		super.onSecondaryClick();
		
		// ヘルプを出す
		AdDialogFragment adfg = new AdDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("bkey_ad_text", "http://app-vendor.example/tigers_web/tutorial/tcTutorial.html");
		adfg.setArguments(bundle);
		adfg.show(getActivity().getSupportFragmentManager(), "dialog");
	}
	
	@Override
	public void onClick(View view) {
		
		switch(view.getId()) {
		
		case R.id.card_detail_back:
			
			// Leaving the detail view notifies LoadingIndicator, then shows the grid and hides the
			// detail panel, the reverse of onItemClick.
			new LoadingIndicator(getActivity()).onBackToGrid();
			gridPanel.setVisibility(View.VISIBLE);
			detailPanel.setVisibility(View.GONE);
			break;
		
		case R.id.card_help_button:
			
			// All three buttons share helpDialogListener, which receives the pressed button
			// through its which argument.
			AlertDialog.Builder helpDialog = new AlertDialog.Builder(getActivity());
			helpDialog.setIcon(R.drawable.card_help_icon);
			helpDialog.setTitle(getString(R.string.text_card_how_to_get_title));
			helpDialog.setMessage(getString(R.string.text_card_how_to_get));
			helpDialog.setPositiveButton(getString(R.string.text_card_watch_tutorial), helpDialogListener);
			helpDialog.setNeutralButton(getString(R.string.text_card_show_ad), helpDialogListener);
			helpDialog.setNegativeButton(android.R.string.cancel, helpDialogListener);
			helpDialog.create().show();
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.checkin_card_fragment_layout, null);
		
		this.cardGrid = (GridView)rootView.findViewById(R.id.card_grid);
		
		// The DAO is opened before the two queries and closed right after them; the card list and
		// latest year are kept for the adapter.
		CardDao dao = new CardDao(getActivity());
		dao.open();
		cards = CardDao.findAll();
		int latestYear = CardDao.latestCardYear();
		dao.close();
		
		// The adapter receives the same list object held in cards, so grid positions match the
		// indexes used in onItemClick.
		final CardAdapter adapter = new CardAdapter(getActivity(), cards, latestYear);
		
		cardGrid.setAdapter(adapter);
		cardGrid.setOnItemClickListener(this);
		
		rootView.findViewById(R.id.card_detail_back).setOnClickListener(this);
		rootView.findViewById(R.id.card_help_button).setOnClickListener(this);
		
		detailPanel = (RelativeLayout)rootView.findViewById(R.id.checkin_card_detail_panel);
		detailPanel.setVisibility(View.GONE);
		
		gridPanel = (RelativeLayout)rootView.findViewById(R.id.card_grid_panel);
		adTitleContainer = (LinearLayout)rootView.findViewById(R.id.checkin_ad_title_container);
		cardSnsText =(TextView)rootView.findViewById(R.id.checkin_card_sns_text);
		cardText = (TextView)rootView.findViewById(R.id.checkin_card_text);
		adTitleText = (TextView)rootView.findViewById(R.id.ad_title);
		cardImage = (ImageView)rootView.findViewById(R.id.checkin_card_image);
		adImageButton = (ImageButton)rootView.findViewById(R.id.ad_image_button);
		
		bannerContainer = (LinearLayout)rootView.findViewById(R.id.card_grid_ad_container);
		bannerContainer.setVisibility(View.GONE);
		// 広告の作成、表示
		bannerAd = new ADG(getActivity());
		// 広告枠IDの設定と広告フレームサイズの設定
		bannerAd.setLocationId("27626");
		bannerAd.setAdFrameSize(ADG.AdFrameSize.SP);
		// 広告のリスナーの設定
		bannerAd.setAdListener(new AdListener(this));
		// Visibility changes don't reload the banner; onPause and onResume stop and start it
		// instead, and filler retry is off.
		bannerAd.setReloadWithVisibilityChanged(false);
		bannerAd.setFillerRetry(false);
		bannerContainer.addView(bannerAd);
		bannerAd.start();
		
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		
		final CardModel card = (CardModel)cards.get(position);
		
		// Only owned cards, with possession above zero, open the detail panel; a tap on a card
		// with possession 0 does nothing.
		if(card.getPossession() > 0) {
			
			new LoadingIndicator(getActivity()).onShowDetail();
			gridPanel.setVisibility(View.GONE);
			detailPanel.setVisibility(View.VISIBLE);
			
			cardSnsText.setText(card.getCardTextSns());
			cardText.setText(card.getCardText1());
			// The image is decoded from the card's file each time it is shown; a null from
			// loadCardBitmap leaves the image view empty.
			cardImage.setImageBitmap(loadCardBitmap(card.getFileName()));
			
			// An empty ad title hides the whole title container instead of showing a blank line.
			if(card.getAdTitle().isEmpty()) {
				adTitleContainer.setVisibility(View.GONE);
			} else {
				adTitleContainer.setVisibility(View.VISIBLE);
				adTitleText.setText(card.getAdTitle());
			}
			
			// TextUtils.isEmpty treats null and empty alike, so either one hides the ad button. A
			// new listener is attached on each tap, so the button acts on the card now shown.
			if(!TextUtils.isEmpty(card.getAdImageUrl())) {
				
				//広告ボタンクリック時の処理
				adImageButton.setVisibility(View.VISIBLE);
				adImageButton.setOnClickListener(new AdTextClickListener(this, card));
			} else {
				adImageButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		
		if(bannerAd != null) {
			bannerAd.stop();
		}
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		if(isTopFragment()) {
			setHeader(getActivity(), R.string.checkin_card_fragment_title, 0, R.drawable.icon_help);
		}
		
		if(bannerAd != null) {
			bannerAd.start();
		}
	}
}
