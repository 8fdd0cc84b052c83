// Stand-in for Play Billing's ProductDetails: a subscription product and its offers.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    public final String productType;
    private final List<SubscriptionOfferDetails> offers;

    public ProductDetails(String productId, String productType, String offerToken) {
        this.productId = productId;
        this.productType = productType;
        // Every product gets one offer whatever its type, unlike Play Billing, which gives null
        // offer details for one-time products.
        this.offers = Collections.singletonList(new SubscriptionOfferDetails(offerToken));
    }

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
