/*
 * Posted after an interstitial fails to show, it reaches BBVActivity through the callback's own
 * callback field and forces a refresh.
 */
package app.tasks;

import app.vpn.InterstitialFullScreenCallback;

/**
 * Runs 500 ms after an interstitial failed to show: mode 6 for the primary slot, 7 for the
 * backup. No ad screen opened, so no resume will continue the operation the ad held up; a forced
 * refresh runs it now, or shows the ad of the other slot if one is loaded.
 */
public final class DelayedAction implements Runnable {
    public final InterstitialFullScreenCallback callback;
    public final int mode;

    public DelayedAction(InterstitialFullScreenCallback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Modes 6 and 7 get the same forced refresh, because run never reads mode.
        callback.callback.activity.refreshState(true);
    }
}
