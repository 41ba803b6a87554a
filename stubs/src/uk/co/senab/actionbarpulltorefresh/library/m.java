/*
 * Stand-in for ActionBar-PullToRefresh 0.9.x (not served by any registry): the pull-to-refresh
 * layout under the obfuscated name the app casts to. A downward drag from the top calls the
 * listener set by a_2 and shows the refreshing indicator; a() shows and b() hides it.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class m extends FrameLayout {

    /** Drag distance in pixels that counts as a pull. */
    private static final float PULL_DISTANCE = 100f;

    private final ProgressBar indicator;
    private uk.co.senab.actionbarpulltorefresh.library.a.a_2 listener;
    private float downY = -1f;

    public m(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setListener(uk.co.senab.actionbarpulltorefresh.library.a.a_2 listener) {
        this.listener = listener;
    }

    /** Shows the refreshing state. */
    public void a() {
        indicator.setVisibility(VISIBLE);
        indicator.bringToFront();
    }

    /** Hides the refreshing state. */
    public void b() {
        indicator.setVisibility(GONE);
    }

    public boolean isRefreshing() {
        return indicator.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return listener != null && trackPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return listener != null;
    }

    /** Returns true once a downward drag passes PULL_DISTANCE; the pull then refreshes once. */
    private boolean trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    downY = -1f;
                    if (!isRefreshing() && listener != null) {
                        a();
                        listener.c();
                    }
                    return true;
                }
                return false;
            default:
                downY = -1f;
                return false;
        }
    }
}
