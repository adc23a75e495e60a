// STAND-IN for the store's billing service (the Play Billing Library's client), not the real one.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
