/*
 * Moves one purchase from the billing listener's thread to BBVActivity.handlePurchase on the UI
 * thread; run calls it the same way whatever mode holds.
 */
package tasks;

import bbv.avdev.bbvpn.BBVActivity;

import com.android.billingclient.api.Purchase;

/** Hands one updated purchase to the activity on the UI thread (mode 1). */
public final class PurchaseUpdateTask implements Runnable {
    public final int mode;
    public final BBVActivity activity;
    public final Purchase purchase;

    public PurchaseUpdateTask(int mode, BBVActivity activity, Purchase purchase) {
        this.mode = mode;
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        activity.handlePurchase(purchase);
    }
}
