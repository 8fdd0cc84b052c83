// Stand-in for Play Billing's Purchase: one purchase the account holds.
package com.android.billingclient.api;

public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String packageName;
    public final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * acknowledgePurchase sets this in place, so a Purchase already held sees the change; Play
     * Billing's Purchase stays as it was read.
     */
    volatile boolean acknowledged;

    public Purchase(String packageName, String productId, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
