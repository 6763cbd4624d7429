/* Stand-in for Google Play Billing (com.android.billingclient): nothing is owned and no purchase can complete. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
