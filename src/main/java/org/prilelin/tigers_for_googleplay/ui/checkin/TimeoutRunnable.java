/*
 * Posted 10 seconds after a search's first fix. Setting timedOut makes the next onLocationChanged
 * accept any fix and end the search.
 */
package org.prilelin.tigers_for_googleplay.ui.checkin;

/**
 * 現在地検索のタイムアウト処理
 *
 */
final class TimeoutRunnable implements Runnable {

    private CheckinMapFragment fragment;

    TimeoutRunnable(CheckinMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.cancelTimeout();
        fragment.timedOut = true;
    }
}
