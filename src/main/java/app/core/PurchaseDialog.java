/*
 * Shows a dialog of product ids. For the one picked, it opens a BillingClient connection, fetches
 * that product's details and launches the store's purchase flow with them. The client is kept in a
 * field because this object is also the purchases listener: when the store reports back, it ends
 * that connection and hands the activity and callback to BillingManager.initialize.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;
import java.util.List;

import ccc71.st.cpu.R;

/**
 * Lists the app's products on sale (InAppsProvider.getAllIDs); a pick starts the store's purchase
 * of it. Whatever the store answers, the products the user owns are loaded again, and then the
 * callback, when given, runs.
 */
public class PurchaseDialog implements PurchasesUpdatedListener {
    public final Activity activity;
    public final ResultCallback callback;
    private final String productType;
    private final String[] products;
    private BillingClient client;

    public PurchaseDialog(Activity activity, ResultCallback callback) {
        // By default it lists every id from BillingManager's products, queried as one-time in-app
        // products.
        this(activity, callback, BillingClient.ProductType.INAPP, BillingManager.getProducts().getAllIDs());
    }

    PurchaseDialog(Activity activity, ResultCallback callback, String productType, String[] products) {
        this.activity = activity;
        this.callback = callback;
        this.productType = productType;
        this.products = products;
    }

    public void show() {
        // The rows are the raw ids, and which indexes the same array, so a pick maps straight back
        // to its id.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.support_inapp)
                .setItems(products, (dialog, which) -> buy(products[which]))
                .show();
    }

    /** Asks the store for the product's details, which its purchase screen needs. */
    private void buy(String id) {
        // A new client is built for each pick, replacing the field; the billing library requires
        // enablePendingPurchases before build.
        client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // After a failed setup the pick does nothing visible.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                    return;
                QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id).setProductType(productType).build();
                client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(product)).build(), (result, details) -> {
                    // The details callback may arrive off the UI thread, so launch is posted to
                    // it. An error or an empty result ends the pick with nothing shown.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.isEmpty())
                        activity.runOnUiThread(() -> launch(details.get(0)));
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void launch(ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        // a subscription is bought through one of its offers
        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
        // One-time products have no subscription offers, so this is null for the default in-app
        // type. Only subscriptions take the first offer's token.
        if (offers != null)
            params.setOfferToken(offers.get(0).getOfferToken());
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Called for every outcome, whether success, cancellation or error, so each one ends the
        // connection and reloads the owned products.
        client.endConnection();
        BillingManager.initialize(activity, callback);
    }
}
