/*
 * Tests the gacha tab in Robolectric against a stub server started before each test. Each test
 * uses openGacha, which goes through the start-up with CheckinMapTest.startTabs, opens the fourth
 * tab and waits until the gacha can draw. The tests steer the outcome by setting fields of the
 * server app before drawing: the random seed, the cost of a draw and a user's points. They read
 * the result back from the shown views, dialogs, toasts and started intents, and from the local
 * card table through owned.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.db.dao.CardDao;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The gacha tab: points, the draw, the card reveal and the card detail. */
@RunWith(RobolectricTestRunner.class)
public class GachaTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private TabContainerActivity tabs;
    private GachaFragment gacha;

    @Before
    public void setUp() throws Exception {
        server = StartApp.startServer(context, "FirstStartMain");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the gacha tab after the start-up; the first login gave 100 points. */
    private void openGacha() {
        tabs = CheckinMapTest.startTabs();
        tabs.findViewById(R.id.footer_menu_button4).performClick();
        gacha = (GachaFragment) CheckinMapTest.shown(tabs, "tab_4");
        // The result of this wait is not asserted, so a gacha that never becomes ready fails at a
        // later step.
        StartApp.runUntil(() -> gacha.canDraw, 10000);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Cards owned, all together. */
    private int owned() {
        // The DAO is opened around the static totalPossession call and closed again.
        CardDao dao = new CardDao(context);
        dao.open();
        int n = CardDao.totalPossession();
        dao.close();
        return n;
    }

    @Test
    public void drawRevealsTheCardAndShowsItsDetail() {
        openGacha();
        // After the start-up the tab shows 100 points and a draw cost of 50.
        assertEquals(context.getString(R.string.gacha_points_text, 100), text(gacha.getView(), R.id.gacha_points_text));
        assertEquals(context.getString(R.string.use_gacha_points_text, 50), text(gacha.getView(), R.id.use_gacha_points_text));

        // This seed draws card 3, a rare one.
        server.app.random.setSeed(0);
        gacha.getView().findViewById(R.id.gacha_button).performClick();
        // The reveal's animation chain ends in the card detail.
        assertTrue(StartApp.runUntil(() -> CheckinMapTest.shown(tabs, "tab_4") instanceof CardDetailFragment, 30000));
        // The draw leaves 100 − 50 = 50 points and one card owned.
        assertEquals(context.getString(R.string.gacha_points_text, 50), text(gacha.getView(), R.id.gacha_points_text));
        assertEquals(1, owned());
        CardDetailFragment detail = (CardDetailFragment) CheckinMapTest.shown(tabs, "tab_4");
        // A card owned for the first time carries the new badge, and a rare card gets the rare
        // badge resource.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.imageIsNewBadge).getVisibility());
        assertEquals(R.drawable.card_icon_rare_rare_btn, shadowOf(((ImageView) detail.getView()
                .findViewById(R.id.imageRareBadage)).getDrawable()).getCreatedFromResId());
        // The card image loads asynchronously, so the test waits up to 10 s for it.
        assertTrue(StartApp.runUntil(() -> detail.cardImage.getVisibility() == View.VISIBLE, 10000));
        assertNotNull(detail.cardImage.getDrawable());


        // Sharing: LINE gets a capture of the card, the tweet names the card; without the apps toasts tell so.
        detail.getView().findViewById(R.id.button_card_detail_line_share).performClick();
        Intent line = shadowOf(tabs).getNextStartedActivity();
        assertEquals(context.getString(R.string.package_name_line), line.getPackage());
        // The first share button targets the package named in package_name_line and streams a
        // captured file that must not be empty.
        assertTrue(new File(((Uri) line.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        detail.getView().findViewById(R.id.button_card_detail_twitter_share).performClick();
        Intent tweet = shadowOf(tabs).getNextStartedActivity();
        assertEquals(context.getString(R.string.package_name_twitter), tweet.getPackage());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("No.00"));
        assertEquals("file", ((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // From here Robolectric resolves started intents against installed packages. Neither share
        // app is installed, so each share now fails and the matching toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        detail.getView().findViewById(R.id.button_card_detail_line_share).performClick();
        assertEquals(context.getString(R.string.toast_line_not_found), ShadowToast.getTextOfLatestToast());
        detail.getView().findViewById(R.id.button_card_detail_twitter_share).performClick();
        assertEquals(context.getString(R.string.toast_tweet_not_found), ShadowToast.getTextOfLatestToast());

        detail.getView().findViewById(R.id.button_card_detail_close).performClick();
        // The close button returns tab_4 to the gacha.
        assertTrue(CheckinMapTest.shown(tabs, "tab_4") instanceof GachaFragment);
    }

    @Test
    public void tooFewOrUnknownPointsShowTheirDialogsAndDrawNothing() {
        // A draw costs 500 but only 100 points are held, which gives the too-few-points dialog and
        // no card.
        server.app.usePoint = 500;
        openGacha();
        gacha.getView().findViewById(R.id.gacha_button).performClick();
        StartApp.runUntil(() -> false, 500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.gacha_error_title_poor), shadowOf(dialog).getTitle().toString());
        assertEquals(0, owned());
        // OK loads the points again and allows another try.
        server.app.usePoint = 50;
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StartApp.runUntil(() -> text(gacha.getView(), R.id.use_gacha_points_text)
                .equals(context.getString(R.string.use_gacha_points_text, 50)), 10000));

        // Points not known (never loaded): the draw-error dialog.
        gacha.points = -1;
        gacha.getView().findViewById(R.id.gacha_button).performClick();
        StartApp.runUntil(() -> false, 300);
        assertEquals(context.getString(R.string.gacha_error_title_draw),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(0, owned());
    }

    @Test
    public void pullReloadsThePointsWithoutTheCache() {
        openGacha();
        // The user id that the start-up stored selects this user's record on the server, whose
        // points are then changed behind the app's back.
        long uid = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(context.getString(R.string.shared_preferences_key_uid), -1);
        server.app.user(uid).points = 300;
        View ptr = gacha.getView().findViewById(R.id.ptr_layout);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Dragging 240 px down inside the pull-to-refresh layout starts a reload, and the tab must
        // then show the server's new 300 points.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 250, 0));
        assertTrue(StartApp.runUntil(() -> text(gacha.getView(), R.id.gacha_points_text)
                .equals(context.getString(R.string.gacha_points_text, 300)), 10000));
    }

    @Test
    public void cardTaskOfAGachaLeftMeanwhileRevealsNothing() {
        openGacha();
        CardDao dao = new CardDao(context);
        dao.open();
        // Any card of the local table serves as the task's card.
        CardModel card = (CardModel) CardDao.findAll().get(0);
        dao.close();
        // This marks a draw as running, as the reveal would.
        gacha.canDraw = false;
        // one task has decoded before the user left, the other starts after
        new CardImageTask(gacha, card).executeOnExecutor(Runnable::run);
        android.support.v4.app.FragmentManager fm = gacha.getFragmentManager();
        fm.beginTransaction().remove(gacha).commit();
        fm.executePendingTransactions();
        new CardImageTask(gacha, card).executeOnExecutor(Runnable::run);
        StartApp.runUntil(() -> false, 300);
        // Neither task brings up a card detail in the tab that was left.
        assertNull(CheckinMapTest.shown(tabs, "tab_4"));
        // canDraw is set back even though nothing was revealed, so the gacha does not stay
        // blocked.
        assertTrue(gacha.canDraw);
    }

    @Test
    public void cardMissingFromTheAppShowsTheToast() {
        openGacha();
        CardDao dao = new CardDao(context);
        dao.open();
        List<String> toasts = new ArrayList<>();
        // This collects the missing-card toast text for every card id, so the test passes
        // whichever card the server draws.
        for (Object card : CardDao.findAll()) {
            toasts.add(context.getString(R.string.gacha_no_card_error_message, ((CardModel) card).getCardId()));
            // Every card is deleted from the local table, so any drawn card is missing from the
            // app.
            dao.deleteById(((CardModel) card).getId());
        }
        dao.close();
        gacha.getView().findViewById(R.id.gacha_button).performClick();
        assertTrue(StartApp.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertTrue(toasts.contains(ShadowToast.getTextOfLatestToast()));
        // After the toast the gacha is ready for another draw.
        assertTrue(gacha.canDraw);
    }
}
