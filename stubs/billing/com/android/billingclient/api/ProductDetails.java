// Stand-in for com.android.billingclient.api.ProductDetails (Google Play Billing Library): a product's id, type and offers.
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<OneTimePurchaseOfferDetails> oneTimePurchaseOfferDetailsList;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    /**
     * Built here from plain fields, while the library's ProductDetails is parsed from Play's
     * product JSON.
     */
    ProductDetails(String productId, String productType,
                   List<OneTimePurchaseOfferDetails> oneTimePurchaseOfferDetailsList,
                   List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimePurchaseOfferDetailsList = oneTimePurchaseOfferDetailsList;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetailsList == null || oneTimePurchaseOfferDetailsList.isEmpty()
                ? null : oneTimePurchaseOfferDetailsList.get(0);
    }

    public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() {
        return oneTimePurchaseOfferDetailsList;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        PricingPhase(String formattedPrice, String priceCurrencyCode) {
            this.formattedPrice = formattedPrice;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
