/*
 * Runnable that carries a retry count and the limit flag to the next processPendingAction pass, so
 * a delayed post resumes that pass with them.
 */
package app.vpn;

import bbv.avdev.bbvpn.BBVActivity;

/** The next pass of BBVActivity.processPendingAction. */
public final class RetryTask implements Runnable {
    public final BBVActivity activity;
    public final boolean limitReached;
    public final int retry;

    public RetryTask(BBVActivity activity, boolean limitReached, int retry) {
        this.activity = activity;
        this.limitReached = limitReached;
        this.retry = retry;
    }

    @Override
    public final void run() {
        // The arguments go in the reverse of the constructor's order, with retry first.
        activity.processPendingAction(retry, limitReached);
    }
}
