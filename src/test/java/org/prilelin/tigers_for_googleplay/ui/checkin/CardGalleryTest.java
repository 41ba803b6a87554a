/*
 * Drives the card album tab in Robolectric against a stub server that each test starts in setUp
 * and stops in tearDown. Each test gets the tab activity from CheckinMapTest.startTabs and then
 * calls openAlbum, which taps the fifth footer button and reads the fragment shown in "tab_5". The
 * first test draws a card in the gacha tab between two visits to the album, so on the second visit
 * exactly one grid cell must show a card face. The second test checks what the help dialog's
 * buttons and the header help open. openAlbum reads the tabs field, so startTabs must have set it
 * first.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.StartApp;
import org.prilelin.tigers_for_googleplay.db.model.CardModel;
import org.prilelin.tigers_for_googleplay.ui.TabContainerActivity;
import org.prilelin.tigers_for_googleplay.ui.dialog.AdDialogFragment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The card album tab. */
@RunWith(RobolectricTestRunner.class)
public class CardGalleryTest {

    /**
     * The application context; it starts the server and resolves the strings the assertions
     * compare against.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private TabContainerActivity tabs;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, stopped again in tearDown.
        server = StartApp.startServer(context, "FirstStartMain");
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so a failed test still stops its server.
        server.stop();
    }

    /**
     * shown lets the loopers run for 300 ms before the lookup, so the tab switch has finished when
     * the fragment is read.
     */
    private CardGalleryFragment openAlbum() {
        tabs.findViewById(R.id.footer_menu_button5).performClick();
        return (CardGalleryFragment) CheckinMapTest.shown(tabs, "tab_5");
    }

    /** A card not owned shows a card back (or the invalidated card's pass). */
    private static boolean showsBack(View item) {
        // The Robolectric shadow reports which resource the drawable was created from. Any of the
        // three back resources counts as not owned, and any other picture counts as a card face.
        int res = shadowOf(((ImageView) item.findViewById(R.id.card_picture)).getDrawable()).getCreatedFromResId();
        return res == R.drawable.card_back2015 || res == R.drawable.card_back_sr || res == R.drawable.pass_card01;
    }

    @Test
    public void drawnCardIsOwnedInTheAlbumAndOpensItsDetail() throws Exception {
        tabs = CheckinMapTest.startTabs();
        CardGalleryFragment album = openAlbum();
        GridView grid = (GridView) album.getView().findViewById(R.id.card_grid);
        // Every card of the server's master data is listed, whatever its year.
        assertEquals(5, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getChildCount(); i++) assertTrue(showsBack(grid.getChildAt(i)));

        // Draw one card in the gacha tab.
        tabs.findViewById(R.id.footer_menu_button4).performClick();
        GachaFragment gacha = (GachaFragment) CheckinMapTest.shown(tabs, "tab_4");
        // The draw button does nothing useful until the gacha has loaded the points, so the test
        // waits up to 10 s for canDraw.
        assertTrue(StartApp.runUntil(() -> gacha.canDraw, 10000));
        // This seed draws card 3, the one with an ad.
        server.app.random.setSeed(0);
        gacha.getView().findViewById(R.id.gacha_button).performClick();
        // The reveal ends with CardDetailFragment replacing the gacha in tab_4, and 30 s leaves
        // room for that animation chain.
        assertTrue(StartApp.runUntil(() -> CheckinMapTest.shown(tabs, "tab_4") instanceof CardDetailFragment, 30000));

        // Opening the album again builds fresh grid views, so the card drawn meanwhile is read
        // from new cells.
        album = openAlbum();
        grid = (GridView) album.getView().findViewById(R.id.card_grid);
        // A condition that is never true just runs the loopers for 300 ms, which gives the cells
        // time to load their pictures.
        StartApp.runUntil(() -> false, 300);
        // owned stays -1 until a face-up cell is found. The assertion inside the loop fails on a
        // second face-up cell, so exactly one card must be owned.
        int owned = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!showsBack(grid.getChildAt(i))) {
                assertEquals(-1, owned);
                owned = i;
            }
        }
        assertNotEquals(-1, owned);
        // The adapter item at the owned cell's position supplies the expected text and ad title
        // for the detail panel.
        CardModel card = (CardModel) grid.getAdapter().getItem(owned);

        View detail = album.getView().findViewById(R.id.checkin_card_detail_panel);
        // A card not owned ignores the tap.
        int other = owned == 0 ? 1 : 0;
        // This taps position 0, or position 1 when the owned card is at 0, and the detail panel
        // has to stay GONE.
        grid.performItemClick(grid.getChildAt(other), other, other);
        assertEquals(View.GONE, detail.getVisibility());
        grid.performItemClick(grid.getChildAt(owned), owned, owned);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(card.getCardText1(), ((TextView) album.getView().findViewById(R.id.checkin_card_text)).getText().toString());
        assertTrue(((ImageView) album.getView().findViewById(R.id.checkin_card_image)).getDrawable() != null);
        assertEquals(card.getAdTitle(), ((TextView) album.getView().findViewById(R.id.ad_title)).getText().toString());
        album.getView().findViewById(R.id.ad_image_button).performClick();
        // The ad button adds an AdDialogFragment tagged "dialog". Committing pending transactions
        // makes it findable at once.
        tabs.getSupportFragmentManager().executePendingTransactions();
        AdDialogFragment ad = (AdDialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog's argument is the stub server's ad page for card 3, and the fetched page must
        // carry the card's ad title as its heading.
        assertEquals("http://127.0.0.1:18080/ad/card/3", ad.getArguments().getString("bkey_ad_text"));
        assertTrue(StartApp.fetch(ad.getArguments().getString("bkey_ad_text")).contains("<h1>" + card.getAdTitle() + "</h1>"));

        // The back button hides the detail panel and brings the grid panel back.
        album.getView().findViewById(R.id.card_detail_back).performClick();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(View.VISIBLE, album.getView().findViewById(R.id.card_grid_panel).getVisibility());
    }

    @Test
    public void helpDialogOpensTheTutorialOrTheAdLink() {
        tabs = CheckinMapTest.startTabs();
        CardGalleryFragment album = openAlbum();
        album.getView().findViewById(R.id.card_help_button).performClick();
        // The latest dialog is the help dialog that the click just showed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This gives the click 100 ms to start the link activity before the shadow is asked for
        // it.
        StartApp.runUntil(() -> false, 100);
        Intent link = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The positive button opens the base URL joined with the tutorial path.
        assertEquals(context.getString(R.string.card_help_base_url) + context.getString(R.string.card_help_tutorial_path),
                link.getDataString());

        // The help dialog is opened again, and its neutral button opens the same base URL with the
        // ad path.
        album.getView().findViewById(R.id.card_help_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StartApp.runUntil(() -> false, 100);
        assertEquals(context.getString(R.string.card_help_base_url) + context.getString(R.string.card_help_ad_path),
                shadowOf(tabs).getNextStartedActivity().getDataString());

        // The header help shows the tutorial.
        tabs.findViewById(R.id.head_secondary_btn).performClick();
        tabs.getSupportFragmentManager().executePendingTransactions();
        AdDialogFragment tutorial = (AdDialogFragment) tabs.getSupportFragmentManager().findFragmentByTag("dialog");
        // Unlike the album's help button, the header help shows the tutorial inside an
        // AdDialogFragment and does not open a link.
        assertTrue(tutorial.getArguments().getString("bkey_ad_text").endsWith("tcTutorial.html"));
    }
}
