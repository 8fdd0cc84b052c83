// Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    public final String purchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String token) {
            purchaseToken = token;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // No check that a token was set, unlike Play Billing, whose build() throws without
            // one.
            return new AcknowledgePurchaseParams(purchaseToken);
        }
    }
}
