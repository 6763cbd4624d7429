/* Stand-in for Google Play Billing (com.android.billingclient): nothing is owned and no purchase can complete. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
