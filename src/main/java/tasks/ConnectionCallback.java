/*
 * Billing setup listener that turns the setup result into UI-thread work for BBVActivity.
 */
package tasks;

import app.vpn.ActivityActionTask;
import bbv.avdev.bbvpn.BBVActivity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/** Billing setup at start: success runs onSuccess on the UI thread, failure marks billing unavailable. */
public final class ConnectionCallback implements BillingClientStateListener {
    public final BBVActivity activity;
    /**
     * Run as given on success. runOnUiThread runs it at once when the listener is already called
     * on the UI thread; otherwise it is queued there.
     */
    public final Runnable onSuccess;

    public ConnectionCallback(BBVActivity activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult result) {
        // Response code 0 is BillingResponseCode.OK; action 1 is the billing-unavailable path.
        activity.runOnUiThread(result.getResponseCode() == 0 ? onSuccess : new ActivityActionTask(activity, 1));
    }

    /** The client reconnects by itself (enableAutoServiceReconnection). */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
