// Stand-in for Play Billing's BillingClient. There is no Play Store here: setup succeeds, product
// queries answer the products asked for, each with one offer, and the account holds no purchase,
// so the user is unpaid. A purchase flow is answered as cancelled. Only a test's own call may
// give the account a purchase (purchases.add). Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    /**
     * Lacks Play Billing's CONNECTING (1) and CLOSED (3); startConnection goes straight to
     * CONNECTED.
     */
    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public final Context context;
    public final PurchasesUpdatedListener listener;
    /** The purchases the account holds. */
    public final List<Purchase> purchases = new CopyOnWriteArrayList<>();
    private volatile int connectionState = ConnectionState.DISCONNECTED;
    private final Handler main = new Handler(Looper.getMainLooper());

    protected BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /**
     * None of these calls checks isReady(), unlike Play Billing, which answers
     * SERVICE_DISCONNECTED without a connection.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType, "offer-" + product.productId));
        }
        main.post(() -> responseListener.onProductDetailsResponse(ok(), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> held = new ArrayList<>(purchases);
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), held));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was cancelled"), null));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // The purchase stays in purchases, so later queries still list it, unlike Play Billing,
        // where a consumed product is no longer owned.
        main.post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener purchasesListener) {
            listener = purchasesListener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Requires neither a listener nor enablePendingPurchases, unlike Play Billing, whose
         * build() throws without them.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
