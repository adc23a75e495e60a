// STAND-IN for the store's billing service (the Play Billing Library's client), not the real one:
// the members the app calls, under their real names. It answers unpaid: no purchase is owned unless
// a test's own call (addTestPurchase) sets one.
package com.android.billingclient.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
    }

    /** The purchases the store stand-in reports as owned: only addTestPurchase adds to it. */
    private static final List<Purchase> purchases = new ArrayList<>();

    private boolean connected = false;

    private BillingClient() {
    }

    /** For tests only: the store reports productId, of productType, as bought by the user. */
    public static void addTestPurchase(String productType, String productId) {
        synchronized (purchases) {
            purchases.add(new Purchase(productType, productId));
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return connected;
    }

    /** Connects at once and reports OK to the listener. */
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** Reports the owned purchases of the product type asked for; none when not connected. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        if (!connected) {
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), owned);
            return;
        }
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.productType.equals(params.productType))
                    owned.add(purchase);
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
    }

    public static final class Builder {
        private Builder() {
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
