/*
 * Robolectric tests for the frame shop, time line, photo detail, settings, smart pass and privacy
 * policy screens, each building one activity through start(). Web screens are checked through
 * ShadowWebView: the URL a WebView was asked to load is read back, client callbacks are called
 * directly, and the intents they start are inspected. Only the smart-pass test runs a StubServer,
 * because it fetches pages with StartApp.fetch; the others only read what was requested.
 */
package org.prilelin.tigers_for_googleplay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.utils.BillingHelper;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The frame shop, the time line, the photo detail, settings, the smart pass and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
	/**
	 * Application used for string resources, preferences and its shadow's activity and broadcast
	 * records.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A null intent lets Robolectric supply a default one; the looper is drained so posted startup
	 * work has run.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Text of the shared header title view.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.head_title)).getText().toString();
	}

	@Test
	public void framesStayLockedUntilThePurchaseIsPaid() {
		PhotoAccountingActivity activity = start(PhotoAccountingActivity.class, null);
		// the 59 paid frames are previewed four to a page
		assertEquals(15, ((ViewPager) activity.findViewById(R.id.postphoto_pager)).getAdapter().getCount());
		View buy = activity.findViewById(R.id.photaaccounting_purchase_button);

		// Without a purchase, the tap leaves the flag false and the screen open.
		buy.performClick();
		assertFalse(new GamePrefs(activity).isAccountingFragFlag());
		assertFalse(activity.isFinishing());

		// Records a purchase of the frame product, so the next tap sets the flag, shows the
		// success toast and finishes.
		BillingHelper.setPurchase("org.prilelin.tigers_for_googleplay.photo_flame");
		buy.performClick();
		assertTrue(new GamePrefs(activity).isAccountingFragFlag());
		assertEquals(app.getString(R.string.text_accounting_success), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeLineGoesBackThroughItsHistoryAndReloadsOnPull() {
		TimeLineActivity activity = start(TimeLineActivity.class, null);
		WebView web = (WebView) activity.findViewById(R.id.webview_time_line);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://127.0.0.1:18080/timeline/", shadow.getLastLoadedUrl());
		assertEquals(app.getString(R.string.menu_time_line), title(activity));

		// a link in the page: the client shows the back arrow, which goes back in the history
		shadow.setCanGoBack(true);
		// The client sees a successful load with history behind it, so the back arrow should
		// appear after the next load.
		shadow.performSuccessfulPageLoadClientCallbacks();
		web.loadUrl("http://127.0.0.1:18080/detail/?photo_id=1");
		shadowOf(Looper.getMainLooper()).idle();
		View back = activity.findViewById(R.id.head_primary_btn);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(1, shadow.getGoBackInvocations());

		// a link that opens a window is offered through the launch dialog
		shadow.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.org/"));
		// onCreateWindow returns false and offers the hit-test link in the launch dialog instead.
		assertFalse(shadow.getWebChromeClient().onCreateWindow(web, false, true, null));
		// The negative button starts an activity whose data is the link.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://example.org/", shadowOf(activity).getNextStartedActivity().getDataString());

		View ptr = activity.findViewById(R.id.ptr_layout);
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A drag from y=10 to y=300 triggers one reload.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
		assertEquals(1, shadow.getReloadInvocations());

		activity.findViewById(R.id.head_secondary_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void detailShowsThePageAndOffersOutsideLinksThroughTheLaunchDialog() {
		String url = "http://127.0.0.1:18080/detail/?photo_id=3";
		// The title is passed as a string resource id and the page as a URL.
		DetailPhotoActivity activity = start(DetailPhotoActivity.class, new Intent(app, DetailPhotoActivity.class)
				.putExtra("ikey_detail_photo_title", R.string.map_train_title).putExtra("ikey_detail_photo_path", url));
		WebView web = (WebView) activity.findViewById(R.id.webview_detail_photo);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(app.getString(R.string.map_train_title), title(activity));

		// An image on the stub host loads in place with no dialog, while an outside link is
		// overridden and raises the launch dialog.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18080/image/photo_1.jpg"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/share"));
		assertEquals(app.getString(R.string.launch_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void settingsMailTheStoredAddress() {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(R.string.setting_key_email), "fan@example.org").commit();
		SettingActivity setting = start(SettingActivity.class, null);
		assertEquals("fan@example.org", ((TextView) setting.findViewById(R.id.setting_contact_email)).getText().toString());
		// With activity checking on and nothing to handle the send, the screen shows the not-found
		// toast instead of starting an intent.
		shadowOf(app).checkActivities(true);
		setting.findViewById(R.id.setting_contact_send).performClick();
		assertEquals(app.getString(R.string.toast_text_email_not_found), ShadowToast.getTextOfLatestToast());
		// With checking off, the ACTION_SEND intent is recorded and its text carries the stored
		// address.
		shadowOf(app).checkActivities(false);
		setting.findViewById(R.id.setting_contact_send).performClick();
		Intent mail = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("fan@example.org"));
	}

	@Test
	public void smartPassLinksToThePolicyAndBothPagesClose() throws Exception {
		StubServer server = new StubServer(StubServer.PORT).start();
		try {
			SmartPassActivity smartPass = start(SmartPassActivity.class, new Intent(app, SmartPassActivity.class));
			WebView web = (WebView) smartPass.findViewById(R.id.smartpass_webview);
			assertEquals(app.getString(R.string.smart_pass_url), shadowOf(web).getLastLoadedUrl());
			assertEquals(app.getString(R.string.header_title_smart_pass), title(smartPass));
			// The header switches from the smart-pass header title to the menu title only after
			// the page finishes.
			shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
			assertEquals(app.getString(R.string.menu_smart_pass), title(smartPass));

			// the page's privacy link opens the policy screen, which loads the policy page
			Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(StartApp.fetch(shadowOf(web).getLastLoadedUrl()));
			assertTrue(link.find());
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
			Intent next = shadowOf(smartPass).getNextStartedActivity();
			assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
			PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, next);
			String policyUrl = shadowOf((WebView) policy.findViewById(R.id.privacy_policy_webview)).getLastLoadedUrl();
			// The policy page the screen loads is fetched and must contain the expected heading
			// text.
			assertTrue(StartApp.fetch(policyUrl).contains("プライバシーポリシー"));
			policy.findViewById(R.id.banner_back_button).performClick();
			assertTrue(policy.isFinishing());

			smartPass.findViewById(R.id.banner_back_button).performClick();
			assertTrue(smartPass.isFinishing());
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop();
		}
	}
}
