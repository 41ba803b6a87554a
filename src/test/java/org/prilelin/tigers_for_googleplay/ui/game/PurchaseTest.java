/*
 * Drives Toradama purchases in a GameActivity from start(3) by tapping rows of target_player_list,
 * then checks the balance held in GamePrefs and shown in points_text. A purchase set through
 * BillingHelper before start is expected to be credited during setup, and one set later only by
 * the next tap. The offline test removes the active network through Robolectric's connectivity
 * shadow and expects an alert instead.
 */
package org.prilelin.tigers_for_googleplay.ui.game;

import static org.junit.Assert.assertEquals;
import static org.prilelin.tigers_for_googleplay.ui.game.GameDataTest.tapRow;
import static org.prilelin.tigers_for_googleplay.ui.game.GamePlayTest.start;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.prilelin.tigers_for_googleplay.utils.BillingHelper;
import org.prilelin.tigers_for_googleplay.utils.BillingManager;
import org.prilelin.tigers_for_googleplay.utils.GamePrefs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Buying Toradama through the billing stand-in, which answers unpaid unless a test sets a purchase. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void unpaidPurchaseCreditsNothingAndPaidOnesCreditTheirPack() {
        // an owned purchase found at setup is consumed and credited
        BillingHelper.setPurchase(BillingManager.productIds[4]);
        // The pack set above is expected to be credited here, giving 60 before any row is tapped.
        GameActivity activity = start(3);
        GamePrefs prefs = new GamePrefs(activity);
        assertEquals(60, prefs.getToradamaPoint());
        ListView list = (ListView) activity.findViewById(R.id.target_player_list);
        assertEquals(5, list.getAdapter().getCount());

        tapRow(list, 0);
        // No purchase is pending now because the one found at setup was consumed, so this tap must
        // leave the balance at 60.
        assertEquals(60, prefs.getToradamaPoint());

        BillingHelper.setPurchase(BillingManager.productIds[1]);
        tapRow(list, 1);
        // With productIds[1] set, tapping row 1 is expected to add 6: 60 + 6 = 66.
        assertEquals(66, prefs.getToradamaPoint());
        assertEquals(activity.getString(R.string.m068, 66),
                ((TextView) activity.findViewById(R.id.points_text)).getText().toString());
    }

    @Test
    public void offlineShowsTheAlert() {
        GameActivity activity = start(3);
        // This is set after start(3), so only the tap below runs with no active network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tapRow((ListView) activity.findViewById(R.id.target_player_list), 0);
        assertEquals(activity.getString(R.string.m124),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
