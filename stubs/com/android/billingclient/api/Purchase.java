/* Stand-in for Google Play Billing (com.android.billingclient): nothing is owned and no purchase can complete. */
package com.android.billingclient.api;

import java.util.List;

/** A purchase the store reports; the stand-in never reports one. */
public abstract class Purchase {
    public abstract List<String> getProducts();

    public abstract int getPurchaseState();

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
