/*
 * Stand-in for ActionBar-PullToRefresh 0.9.x (not served by any registry): the set-up builder,
 * a_2.a(activity).a(listener).a(layout) joins a listener to a layout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

public final class a_2 {

    private uk.co.senab.actionbarpulltorefresh.library.a.a_2 listener;

    private a_2() {
    }

    public static a_2 a(Activity activity) {
        return new a_2();
    }

    public a_2 a(uk.co.senab.actionbarpulltorefresh.library.a.a_2 listener) {
        this.listener = listener;
        return this;
    }

    public void a(m layout) {
        layout.setListener(listener);
    }
}
