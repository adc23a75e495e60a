// STAND-IN for the store's billing service (the Play Billing Library's client), not the real one:
// the members the app calls, under their real names. It answers unpaid: no purchase is owned unless
// a test's own call (addTestPurchase) sets one.
package com.android.billingclient.api;

import android.app.Activity;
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
        int USER_CANCELED = 1;
    }

    /** The purchases the store stand-in reports as owned: only addTestPurchase adds to it. */
    private static final List<Purchase> purchases = new ArrayList<>();

    private boolean connected = false;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the store reports productId, of productType, as bought by the user. */
    public static void addTestPurchase(String productType, String productId) {
        synchronized (purchases) {
            purchases.add(new Purchase(productType, productId));
        }
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return connected;
    }

    /** Connects at once and reports OK to the listener. */
    public void startConnection(BillingClientStateListener listener) {
        // Calls the listener before returning, on the calling thread; the library reports the
        // setup result asynchronously.
        connected = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /** Reports the owned purchases of the product type asked for; none when not connected. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // Here the listener is always called before this method returns, where the library answers
        // asynchronously.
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

    /** The store knows every product asked for. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products)
            details.add(new ProductDetails(product.productId, product.productType));
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** The user leaves the purchase screen without paying: the listener hears USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown: the listener hears the cancel before OK is returned,
        // whereas the library opens its screen and reports the outcome later.
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void endConnection() {
        connected = false;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
