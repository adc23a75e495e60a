package app.core;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/**
 * Lists the subscriptions on sale (BillingManager.subscriptionSkus), each of which unlocks every
 * product, and buys the one picked as PurchaseDialog does.
 */
public final class SubscribeDialog extends PurchaseDialog {
    public SubscribeDialog(Activity activity, ResultCallback callback) {
        super(activity, callback, BillingClient.ProductType.SUBS, BillingManager.subscriptionSkus);
    }
}
