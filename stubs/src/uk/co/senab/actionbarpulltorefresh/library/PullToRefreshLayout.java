/*
 * Stand-in for ActionBar-PullToRefresh 0.9.x (not served by any registry): the layout under its
 * readable name, the same layout as m.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshLayout extends m {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
