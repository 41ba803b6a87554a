/*
 * Robolectric tests that post a photo with a frame through PostPhotoActivity and then hide it from
 * MyPhotosActivity, using native graphics so bitmaps carry real pixels. DeviceDecoding replaces
 * MediaStore.Images.Media.getBitmap with a plain stream decode. open() stores a green JPEG as the
 * stream of a new media-store row and launches the screen with its uri and a location; a post runs
 * through the StubServer, whose posts and images lists the tests read back. Results that arrive
 * after the upload are awaited with StartApp.runUntil, usually until the daily-post dialog shows.
 */
package org.prilelin.tigers_for_googleplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.db.dao.HistoryDao;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Posting a photo with a frame (PostPhotoActivity), then hiding it again from My photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PostPhotoTest.DeviceDecoding.class)
public class PostPhotoTest {
	/** Decodes a picked photo as SDK 35 does: the stream read by BitmapFactory, immutable. */
	@Implements(MediaStore.Images.Media.class)
	public static class DeviceDecoding {
		/**
		 * Decodes whatever stream the test registered for the uri, so the activity gets the JPEG
		 * bytes written by open().
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			return BitmapFactory.decodeStream(resolver.openInputStream(uri));
		}
	}

	private StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// A fresh stub server per test keeps posts and images empty at the start; the timestamp 5
		// is stored under the timestamp setting before any screen is opened.
		server = new StubServer(StubServer.PORT).start();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putLong(app.getString(R.string.setting_key_timestamp), 5).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The first post of a day ends with its dialog. */
	private boolean dailyDialogShows() {
		// The title is checked because other dialogs, such as the launch dialog, can also be the
		// latest.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing()
				&& app.getString(R.string.dialog_title_daily_post).equals(shadowOf(dialog).getTitle().toString());
	}

	/** Opens the post screen for a green JPEG photo in the media store. */
	private PostPhotoActivity open(int width, int height) throws Exception {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting a row yields a content uri; the JPEG bytes are then registered as that uri's
		// input stream.
		Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Bitmap picked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.GREEN);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// Quality 100 keeps JPEG error small, but pixels still drift, hence the tolerances in
		// green() and the frame colour check.
		picked.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
		Intent intent = new Intent(app, PostPhotoActivity.class)
				.putExtra("EXTRA_KEY_PHOTO_IMAGE_URI", photo.toString())
				.putExtra("ikey_place_latitude", 34.72).putExtra("ikey_place_longitude", 135.36);
		return Robolectric.buildActivity(PostPhotoActivity.class, intent).setup().get();
	}

	/** The posted image, decoded, after checking that it is 600x600. */
	private Bitmap upload(int index) {
		// The post's filename keys the uploaded bytes; the upload must be 600x600 whatever the
		// source size, such as the 800x600 photo that post() uses.
		byte[] upload = server.app.images.get(server.app.posts.get(index).filename);
		Bitmap bitmap = BitmapFactory.decodeByteArray(upload, 0, upload.length);
		assertEquals(600, bitmap.getWidth());
		assertEquals(600, bitmap.getHeight());
		return bitmap;
	}

	private static boolean green(int color) {
		// Pure green is (0, 255, 0); these bounds accept JPEG drift of up to about 15 per channel.
		return Color.green(color) > 240 && Color.red(color) < 16 && Color.blue(color) < 16;
	}

	private PostPhotoActivity post(String title) throws Exception {
		// An 800x600 photo, so posting also exercises the square crop to 600x600.
		PostPhotoActivity activity = open(800, 600);
		((EditText) activity.findViewById(R.id.postphoto_title)).setText(title);
		((EditText) activity.findViewById(R.id.postphoto_body)).setText("body");
		activity.findViewById(R.id.postphoto_image_post_button).performClick();
		return activity;
	}

	@Test
	public void postsTheFramedSquarePhotoAndOpensItsDetail() throws Exception {
		PostPhotoActivity activity = open(600, 600);
		// 20 frames while none are bought; a tap on a thumbnail selects that frame
		ViewPager frames = (ViewPager) activity.findViewById(R.id.postphoto_pager);
		assertEquals(20, frames.getAdapter().getCount());
		((ViewPager) activity.findViewById(R.id.postphoto_stamp_pager)).findViewById(R.id.img02).performClick();
		// img02 is the second thumbnail, so it selects pager item 1.
		assertEquals(1, frames.getCurrentItem());

		((EditText) activity.findViewById(R.id.postphoto_title)).setText("title");
		((EditText) activity.findViewById(R.id.postphoto_body)).setText("body");
		activity.findViewById(R.id.postphoto_image_post_button).performClick();
		assertTrue(StartApp.runUntil(() -> dailyDialogShows(), 20000));

		assertEquals(1, server.app.posts.size());
		assertEquals("title", server.app.posts.get(0).title);
		assertEquals(34.72, server.app.posts.get(0).latitude, 1e-9);
		// the frame, in the colour of its preview, edges the photo, whose middle shows through
		Bitmap framed = upload(0);
		// The centre of the 600x600 upload is still the green photo, so the frame leaves the
		// middle uncovered.
		assertTrue(green(framed.getPixel(300, 300)));
		View preview = (View) frames.getAdapter().instantiateItem(frames, 1);
		// The frame colour is read from the top-left pixel of the preview for item 1.
		int frameColor = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.zoom_page_base)).getDrawable()).getBitmap().getPixel(0, 0);
		// Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB value; for red, (c >>
		// 16) & 0xff. Each must lie within 8 of the preview.
		for (int shift : new int[] {0, 8, 16}) {
			assertEquals(frameColor >> shift & 0xff, framed.getPixel(10, 10) >> shift & 0xff, 8);
		}
		String url = "http://127.0.0.1:18080/detail/?photo_id=1";
		// The history row is looked up by id 1 between open() and close().
		HistoryDao dao = new HistoryDao(app);
		dao.open();
		assertEquals(url, HistoryDao.findVisibleById(1).getUrl());
		dao.close();

		// first post of the day: the dialog's OK adds a point, opens the detail and reloads the tab
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new GamePrefs(activity).getToradamaPoint());
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(url, detail.getStringExtra("ikey_detail_photo_path"));
		assertEquals("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRefusedPostChangesNothingAndTheCorrectedOneHasOnlyTheFrameChosenThen() throws Exception {
		PostPhotoActivity activity = open(600, 600);
		// Number of media-store inserts before posting; the refused post must add none.
		int saved = shadowOf(app.getContentResolver()).getInsertStatements().size();
		ViewPager picker = (ViewPager) activity.findViewById(R.id.postphoto_stamp_pager);
		picker.findViewById(R.id.img04).performClick();
		((EditText) activity.findViewById(R.id.postphoto_body)).setText("body");
		activity.findViewById(R.id.postphoto_image_post_button).performClick();
		// The condition is never true, so this just waits 300 ms for any background work of the
		// refused post.
		StartApp.runUntil(() -> false, 300);
		assertEquals(app.getString(R.string.toast_text_post_input_missing), ShadowToast.getTextOfLatestToast());
		assertTrue(server.app.posts.isEmpty() && server.app.images.isEmpty());
		assertEquals(saved, shadowOf(app.getContentResolver()).getInsertStatements().size());
		ImageView photo = (ImageView) activity.findViewById(R.id.postphoto_post_image);
		// The preview pixel at (10, 10) stays green, so the img04 frame is not drawn on the photo.
		assertTrue(green(((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10)));
		assertFalse(activity.isFinishing());

		picker.findViewById(R.id.img01).performClick();
		((EditText) activity.findViewById(R.id.postphoto_title)).setText("title");
		activity.findViewById(R.id.postphoto_image_post_button).performClick();
		assertTrue(StartApp.runUntil(() -> dailyDialogShows(), 20000));
		assertEquals(1, server.app.images.size());
		// After choosing img01 the upload's corner is green as well, so the frame picked before
		// the refusal is not in the image.
		assertTrue(green(upload(0).getPixel(10, 10)));
	}

	@Test
	public void boughtFramesShowAndASecondPostOfTheDayOpensItsDetailAtOnce() throws Exception {
		PostPhotoActivity cancelled = open(800, 600);
		cancelled.findViewById(R.id.postphoto_cancel_button).performClick();
		assertTrue(cancelled.isFinishing());
		// The flag and a post time of now are set before the next screen opens; the pager then
		// offers 80 frames instead of 20.
		new GamePrefs(cancelled).setAccountingFragFlag(true);
		new GamePrefs(cancelled).setPostTime(System.currentTimeMillis());

		PostPhotoActivity activity = post("title");
		assertEquals(80, ((ViewPager) activity.findViewById(R.id.postphoto_pager)).getAdapter().getCount());
		// No daily dialog is expected: the screen finishes on its own, starts the detail and the
		// balance stays 0.
		assertTrue(StartApp.runUntil(activity::isFinishing, 20000));
		assertEquals(1, server.app.posts.size());
		assertEquals(DetailPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, new GamePrefs(activity).getToradamaPoint());
	}

	@Test
	public void anUnreadablePhotoClosesTheScreen() {
		Intent intent = new Intent(app, PostPhotoActivity.class).putExtra("EXTRA_KEY_PHOTO_IMAGE_URI", "file:///missing.jpg");
		// The photo cannot be read, so the screen is already finishing after setup and shows the
		// error toast.
		assertTrue(Robolectric.buildActivity(PostPhotoActivity.class, intent).setup().get().isFinishing());
		assertEquals(app.getString(R.string.toast_text_post_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingFromMyPhotosHidesThePost() throws Exception {
		post("title");
		assertTrue(StartApp.runUntil(() -> dailyDialogShows(), 20000));

		MyPhotosActivity activity = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.photo_grid);
		assertEquals(1, grid.getAdapter().getCount());
		// A tap on the only item opens a dialog whose positive button starts the detail with the
		// post's URL.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:18080/detail/?photo_id=1",
				shadowOf(activity).getNextStartedActivity().getStringExtra("ikey_detail_photo_path"));

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The neutral button hides the post: the grid empties, the server marks it not visible,
		// the history row is gone and the last broadcast is a reload.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(StartApp.runUntil(() -> grid.getAdapter().getCount() == 0, 20000));
		assertFalse(server.app.posts.get(0).visible);
		HistoryDao dao = new HistoryDao(app);
		dao.open();
		assertNull(HistoryDao.findVisibleById(1));
		dao.close();
		assertEquals(app.getString(R.string.text_success_delete), ShadowToast.getTextOfLatestToast());
		assertEquals("org.prilelin.tigers_for_googleplay.ACTION_RELOAD_BROADCAST",
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}
}
