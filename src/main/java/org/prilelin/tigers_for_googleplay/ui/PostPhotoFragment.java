/*
 * Lets the user compose a photo post and sends it. onCreateView reads the place from the intent,
 * loads the picked photo, rotates it by its Exif orientation and crops it to a 600-pixel square,
 * and sets up a frame pager and a stamp pager. On post, the stamp is drawn over a copy of the
 * photo, which is saved as a JPEG and also compressed to bytes for upload by submitPost. The
 * static methods take the fragment explicitly and work on its fields: postPhotoInfo sends the text
 * and place data, saveHistoryAndShowDetail stores a history row and opens the detail screen, and
 * deleteSavedPhoto removes the saved image.
 */
package org.prilelin.tigers_for_googleplay.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.api.ImageRequest;
import org.prilelin.tigers_for_googleplay.api.PhotoRequest;
import org.prilelin.tigers_for_googleplay.db.dao.HistoryDao;
import org.prilelin.tigers_for_googleplay.db.model.HistoryModel;
import org.prilelin.tigers_for_googleplay.ui.adapter.GridPagerAdapter;
import org.prilelin.tigers_for_googleplay.ui.adapter.ImagePagerAdapter;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;

public class PostPhotoFragment extends BaseFragment implements OnPageChangeListener {
	/**
	 * JPEG bytes of the composed photo. They are set in onClick before the upload and later stored
	 * as the history thumbnail.
	 */
	byte[] thumbnailBytes;
	/**
	 * Read from the intent extras in onCreateView. Each defaults to 0 when the extra is missing.
	 */
	int placeId;
	double latitude;
	double longitude;
	/**
	 * Location of the saved composed JPEG. deleteSavedPhoto clears it again.
	 */
	Uri photoUri;
	/**
	 * Time the view was created. It is shown on screen and stored in the history as milliseconds.
	 */
	Date captureDate;
	ViewPager photoPager;
	EditText titleInput;
	EditText bodyInput;
	private ImageView photoView;
	/**
	 * Index into stampNames. 0 means no stamp is drawn. onPageSelected sets it from the position
	 * of the frame pager.
	 */
	private int selectedStamp = 0;
	/**
	 * Resource names that onClick resolves to drawable ids by name.
	 */
	private String[] stampNames;
	private ViewPager stampPager;

	@Override
	protected final void onSecondaryClick() {
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		Bitmap photoBitmap;
		OutputStream stream = null;

		switch (v.getId()) {
		case R.id.postphoto_image_post_button:
			// A post without title or body is refused before anything is composed or saved.
			if (TextUtils.isEmpty(titleInput.getText()) || TextUtils.isEmpty(bodyInput.getText())) {
				Toast.makeText(getActivity(), R.string.toast_text_post_input_missing, Toast.LENGTH_LONG).show();
				return;
			}
			// 写真とスタンプを合成
			// The stamp is drawn into a mutable copy, so the photo shown stays as it was picked.
			photoBitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
			// Everything drawn on this canvas goes into the mutable copy.
			Canvas canvas = new Canvas(photoBitmap);
			if (selectedStamp != 0) {
				Bitmap stampBitmap = null;
				// The name is turned into a resource id within this app's package, so it must be a
				// full resource name.
				stampBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(stampNames[selectedStamp], null, getActivity().getPackageName()));
				// loadRotatedPhoto produces a 600 x 600 photo, so a stamp scaled to 600 x 600 and
				// drawn at 0,0 covers the whole image.
				stampBitmap = Bitmap.createScaledBitmap(stampBitmap, 600, 600, true);
				canvas.drawBitmap(stampBitmap, 0, 0, null);
			}
			
			// 合成後の写真を保存
			try {
				// Each post is saved under a new image URI, which deleteSavedPhoto can later
				// remove.
				photoUri = BillingManager.createImageUri(getActivity());
				stream = getActivity().getContentResolver().openOutputStream(photoUri);
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			} catch (FileNotFoundException e) {

			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
					}
				}

				// 投稿する写真をbyteデータ化
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				// The upload does not read the saved file. It compresses the same bitmap again
				// into memory. Because this happens in finally, it runs even when saving failed.
				photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
				thumbnailBytes = byteArrayOutputStream.toByteArray();

				// 写真を投稿
				submitPost();
			}
			break;

		case R.id.postphoto_cancel_button:
			getActivity().finish();
			// 基底クラスの処理へ続ける
		default:
			super.onClick(v);
			break;
		}
	}

	
	/**
	 * 指定URIの写真を読み込み、Exifの向きに合わせて回転し正方形に切り抜く
	 * 
	 * @param uriString 写真のURI
	 */
	private Bitmap loadRotatedPhoto(String uriString) {
		Bitmap photoBitmap = null;

		try {
			// Loads the full-size image. A read failure leaves the bitmap null, which the next
			// check handles.
			photoBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.parse(uriString));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 読めない写真は投稿できないので画面を閉じる
		if (photoBitmap == null) {
			Toast.makeText(getActivity(), R.string.toast_text_post_error, Toast.LENGTH_LONG).show();
			getActivity().finish();
			return null;
		}

		// 画像サイズ取得
		final int photoWidth = photoBitmap.getWidth();
		final int photoHeight = photoBitmap.getHeight();

		// 画像の回転情報付加
		Matrix m = new Matrix();
		ContentResolver cr = getActivity().getContentResolver();
		String[] orientationColumn = { MediaStore.Images.Media.DATA };
		// The DATA column gives the file path that ExifInterface needs to read the orientation.
		Cursor orientationCursor = cr.query(Uri.parse(uriString), orientationColumn, null, null, null);
		orientationCursor.moveToFirst();

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(orientationCursor.getString(0));
		} catch (IOException e) {
		}
		int rotatedDegree = 0;
		// 向き情報のない画像は回転しない
		String orientationValue = exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : null;
		// A missing tag counts as normal. Orientation values other than the three rotations, such
		// as flips, leave the angle at 0.
		int orientation = orientationValue != null ? Integer.parseInt(orientationValue) : ExifInterface.ORIENTATION_NORMAL;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotatedDegree = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotatedDegree = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotatedDegree = 270;
			break;
		}

		// 不要なカーソルメモリを解放
		orientationCursor.close();

		m.postRotate(rotatedDegree);
		// Rotating by 90 or 270 swaps width and height, so the size is read again below.
		photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoWidth, photoHeight, m, true);

		// 正方形画像への編集
		int width = photoBitmap.getWidth();
		int height = photoBitmap.getHeight();
		float scaleWidth = 600.0f / width;
		float scaleHeight = 600.0f / height;
		// Using the larger ratio makes the shorter side 600. For example, 4000 x 3000 gives
		// max(0.15, 0.2) = 0.2 with an edge of 3000, so 3000 x 0.2 = 600.
		float scale = Math.max(scaleWidth, scaleHeight);
		int edge = Math.min(width, height);

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The crop is centred on the longer side. For 4000 x 3000 it starts at x = (4000 - 3000) /
		// 2 = 500, y = 0.
		Bitmap bitmap = Bitmap.createBitmap(photoBitmap, (width - edge) / 2, (height - edge) / 2, edge, edge, matrix, true);

		return bitmap;
	}

	/**
	 * 保存した合成写真を削除する
	 */
	static void deleteSavedPhoto(PostPhotoFragment fragment) {
		// Any failure while deleting is ignored. The finally block clears photoUri in every case.
		ContentResolver contentResolver = fragment.getActivity().getContentResolver();
		try {
			contentResolver.delete(fragment.photoUri, null, null);
		} catch (Exception e) {
			return;
		} finally {
			fragment.photoUri = null;
		}
	}

	/**
	 * 投稿内容をサーバーへ送信する
	 */
	static void postPhotoInfo(PostPhotoFragment fragment, long timestamp, String filename) {
		JSONObject object = new JSONObject();
		try {
			object.put("title", fragment.titleInput.getText());
			object.put("body", fragment.bodyInput.getText());
			object.put("place_id", fragment.placeId);
			object.put("latitude", fragment.latitude);
			object.put("longitude", fragment.longitude);
			object.put("filename", filename);
			// The app id is sent as the fixed value 1 with every post.
			object.put("appli_id", 1);
		} catch (JSONException e) {
			e.printStackTrace();
			// When the JSON cannot be built, a toast is shown and no request is sent.
			Toast.makeText(fragment.getActivity(), R.string.toast_text_post_error, Toast.LENGTH_LONG).show();
			return;
		}
		// The request carries the same timestamp passed in. Its result is handled by
		// PostPhotoUrlCallback.
		fragment.requestModel(new PhotoRequest(fragment.getActivity(), timestamp, object), new PostPhotoUrlCallback(fragment));
	}

	/**
	 * 投稿履歴を保存し、投稿した写真の詳細画面を表示する
	 */
	static void saveHistoryAndShowDetail(PostPhotoFragment fragment, String url) {
		// The history row holds the uploaded JPEG bytes, the texts, the place, the capture time in
		// milliseconds and the URL returned for the post.
		HistoryModel model = new HistoryModel();
		model.setThumbnail(fragment.thumbnailBytes);
		model.setTitle(fragment.titleInput.getText().toString());
		model.setBody(fragment.bodyInput.getText().toString());
		model.setLatitude(fragment.latitude);
		model.setLongitude(fragment.longitude);
		model.setDateTime(String.valueOf(fragment.captureDate.getTime()));
		model.setPlaceId(fragment.placeId);
		model.setShowFlag(1);
		model.setUrl(url);
		HistoryDao dao = new HistoryDao(fragment.getActivity());
		// The DAO is opened before the static insert and closed right after it.
		dao.open();
		HistoryDao.insert(model);
		dao.close();

		// The detail screen gets the header title and the URL of the posted photo.
		Intent intent = new Intent(fragment.getActivity(), DetailPhotoActivity.class);
		intent.putExtra("ikey_detail_photo_title", R.string.header_title_photo_post);
		intent.putExtra("ikey_detail_photo_path", url);
		Toast.makeText(fragment.getActivity(), R.string.toast_text_post_complete, Toast.LENGTH_SHORT).show();

		// 前回の投稿日と今日が異なる場合はダイアログを表示
		GamePrefs prefs = new GamePrefs(fragment.getActivity());
		Calendar lastPost = Calendar.getInstance();
		// The last post time comes from the game preferences and is compared by calendar day in
		// the device time zone.
		lastPost.setTime(new Date(prefs.getPostTime()));
		Date now = new Date();
		Calendar today = Calendar.getInstance();
		today.setTime(now);
		// Only year, month and day are compared. A last post at 23:50 yesterday and a post now at
		// 00:10 count as different days.
		boolean sameDay = today.get(Calendar.YEAR) == lastPost.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == lastPost.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) == lastPost.get(Calendar.DAY_OF_MONTH);
		if (!sameDay) {
			// The time is stored only for the first post of a day, so the dialog appears at most
			// once per calendar day.
			prefs.setPostTime(now.getTime());
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle(fragment.getString(R.string.dialog_title_daily_post));
			builder.setMessage(fragment.getString(R.string.dialog_message_daily_post));
			// On this path the detail intent is not started here. It is handed to the dialog's OK
			// listener.
			builder.setPositiveButton(android.R.string.ok, new PostPhotoConfirmListener(fragment, intent));
			builder.create().show();
		} else {
			// On the same day, the detail screen opens at once, a reload broadcast is sent and
			// this screen is closed.
			fragment.startActivity(intent);
			Intent reloadIntent = new Intent();
			reloadIntent.setAction("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST");
			fragment.getActivity().sendBroadcast(reloadIntent);
			fragment.getActivity().finish();
		}
	}

	
	private void submitPost() {
		// The stored timestamp is -1 when it has never been saved.
		long timestamp = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong(getString(R.string.setting_key_timestamp), -1);
		ImageRequest request = new ImageRequest(getActivity(), timestamp, thumbnailBytes);
		// The callback receives the same timestamp that the image request used.
		requestModel(request, new PostPhotoTimestampCallback(this, timestamp));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Intent intent = getActivity().getIntent();
		placeId = intent.getIntExtra("ikey_place_id", 0);
		latitude = intent.getDoubleExtra("ikey_place_latitude", 0);
		longitude = intent.getDoubleExtra("ikey_place_longitude", 0);
		// Taken once per view creation, so it shows when the screen opened, not when the post was
		// sent.
		captureDate = new Date();

		View view = inflater.inflate(R.layout.fragment_post_photo, container, false);

		view.findViewById(R.id.postphoto_image_post_button).setOnClickListener(this);
		view.findViewById(R.id.postphoto_cancel_button).setOnClickListener(this);
		photoView = (ImageView) view.findViewById(R.id.postphoto_post_image);
		TextView dateView = (TextView) view.findViewById(R.id.postphoto_post_updated_date);
		titleInput = (EditText) view.findViewById(R.id.postphoto_title);
		bodyInput = (EditText) view.findViewById(R.id.postphoto_body);

		// If the photo cannot be read, loadRotatedPhoto returns null and the activity is already
		// finishing.
		photoView.setImageBitmap(loadRotatedPhoto(intent.getStringExtra("EXTRA_KEY_PHOTO_IMAGE_URI")));
		dateView.setText(BillingManager.formatDateJapanese(captureDate.getTime()));

		// 写真枠一覧取得
		int framesCount = 20;
		GamePrefs prefs = new GamePrefs(getActivity());
		if (prefs.isAccountingFragFlag()) {
			// 20 frames normally, 80 when the purchase flag is set.
			framesCount = 80;
		}

		photoPager = (ViewPager) view.findViewById(R.id.postphoto_pager);
		ImagePagerAdapter photoAdapter = new ImagePagerAdapter(getActivity(), framesCount);
		photoPager.setAdapter(photoAdapter);
		// Page changes of the frame pager reach onPageSelected, which sets selectedStamp.
		photoPager.setOnPageChangeListener(this);

		// スタンプ一覧取得
		int stampsCount;
		if (prefs.isAccountingFragFlag()) {
			// Math.ceil of a whole number leaves it unchanged, so this is 20 with the purchase
			// flag and 5 without it.
			stampsCount = (int) Math.ceil((double) 20);
		} else {
			stampsCount = (int) Math.ceil((double) 5);
		}
		stampPager = (ViewPager) view.findViewById(R.id.postphoto_stamp_pager);
		GridPagerAdapter stampAdapter = new GridPagerAdapter(getActivity(), stampsCount, 1);
		stampAdapter.setClickListener(new PostPhotoTabClickListener(this));
		stampPager.setAdapter(stampAdapter);		
		// Loaded after the adapters are set. The names are only read later, when Post is pressed.
		stampNames = getActivity().getResources().getStringArray(R.array.stamp_names);

		return view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		this.selectedStamp = position;
		// The stamp pager is moved to position divided by 4. For example, position 9 moves it to
		// page 2.
		stampPager.setCurrentItem(selectedStamp / 4);
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeader(getActivity(), R.string.header_title_photo_post, 0, R.drawable.ic_action_left_arrow);
	}
}
