/*
 * Stand-in for Google Play Billing's ProductDetails with its subscription offers and their
 * pricing phases, under the names the app calls (the app's e_2, e_2.d_2 and e_2.b_2 are these).
 */
package com.android.billingclient.api;

import java.util.List;

public class ProductDetails {

    private final String productId;
    private final String productType;
    private final String title;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public ProductDetails(String productId, String productType, String title,
            List<SubscriptionOfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /** The title shown to the user. */
    public String a() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Package-private here, while the real getProductType is public, so only this package can call
     * it.
     */
    String getProductType() {
        return productType;
    }

    /** The offers of a subscription; null for an in-app product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class SubscriptionOfferDetails {

        private final String offerToken;
        private final PricingPhases pricingPhases;

        public SubscriptionOfferDetails(String offerToken, List<PricingPhase> pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(pricingPhases);
        }

        public String getOfferToken() {
            return offerToken;
        }

        /** The pricing phases of this offer, in the order they are billed. */
        public PricingPhases b() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {

        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> a() {
            return pricingPhaseList;
        }
    }

    public static class PricingPhase {

        private final String formattedPrice;
        private final String billingPeriod;
        private final int billingCycleCount;

        public PricingPhase(String formattedPrice, String billingPeriod, int billingCycleCount) {
            this.formattedPrice = formattedPrice;
            this.billingPeriod = billingPeriod;
            this.billingCycleCount = billingCycleCount;
        }

        /** How many periods this phase lasts; 0 for the base phase that recurs until cancelled. */
        public int a() {
            return billingCycleCount;
        }

        /** The ISO 8601 period, such as "P1M". */
        public String b() {
            return billingPeriod;
        }

        /** The price with its currency, such as "$4.99", or "Free". */
        public String c() {
            return formattedPrice;
        }
    }
}
