/*
 * Robolectric check of the splash screen MainActivity shows after setup: an animated image, a
 * horizontal progress bar, a hidden action bar, and a window background that resolves to white
 * from the activity's theme.
 */
package org.prilelin.tigers_for_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.prilelin.tigers_for_googleplay.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithSplashUnderAppTheme() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImageView splash = (ImageView) activity.findViewById(R.id.connect_image);
        assertTrue(splash.getDrawable() instanceof AnimationDrawable);
        assertTrue(activity.findViewById(R.id.progress_bar_horizontal) instanceof ProgressBar);
        assertFalse(activity.getSupportActionBar().isShowing());
        // Theme.Slidemenu.Red paints the window white.
        TypedValue background = new TypedValue();
        // Passing true follows theme references down to the final value, so data holds the colour
        // itself rather than a reference.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(Color.WHITE, background.data);
    }
}
