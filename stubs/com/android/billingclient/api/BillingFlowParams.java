// Stand-in for Play Billing's BillingFlowParams: the products and offers to buy.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    public final List<ProductDetailsParams> productDetailsParams;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParams) {
        this.productDetailsParams = productDetailsParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list = new ArrayList<>();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> params) {
            list = new ArrayList<>(params);
            return this;
        }

        public BillingFlowParams build() {
            // Builds even with an empty list, unlike Play Billing, whose build() requires product
            // details.
            return new BillingFlowParams(list);
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails details) {
                productDetails = details;
                return this;
            }

            public Builder setOfferToken(String token) {
                offerToken = token;
                return this;
            }

            public ProductDetailsParams build() {
                // Checks neither that details were set nor that a subscription has an offer token,
                // as Play Billing's build() does.
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }
}
