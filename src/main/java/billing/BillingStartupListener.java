/*
 * Its callbacks do nothing: setup results and disconnects are neither recorded nor passed on, and
 * mode is only stored, so nothing waits on a reconnect started with it.
 */
package billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Listener of a billing reconnect (mode 5). The purchase that asked for it is not launched on
 * that call, so the user's next choice finds the client ready; nothing else waits on it.
 */
public final class BillingStartupListener implements BillingClientStateListener {
    public final int mode;

    public BillingStartupListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }
}
