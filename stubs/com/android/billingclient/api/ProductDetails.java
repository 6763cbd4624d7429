/* Stand-in for Google Play Billing (com.android.billingclient): nothing is owned and no purchase can complete. */
package com.android.billingclient.api;

import java.util.List;

/** A product the store offers; the stand-in offers none. */
public abstract class ProductDetails {
    public abstract String getProductId();

    public abstract List<SubscriptionOfferDetails> getSubscriptionOfferDetails();

    public abstract static class SubscriptionOfferDetails {
        public abstract String getOfferToken();

        public abstract PricingPhases getPricingPhases();
    }

    public abstract static class PricingPhases {
        public abstract List<PricingPhase> getPricingPhaseList();
    }

    public abstract static class PricingPhase {
        public abstract String getFormattedPrice();
    }
}
