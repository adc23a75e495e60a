/*
 * Tracks which store products the user owns by asking the Play Billing client for one-time
 * purchases and then subscription purchases. initialize builds the single client on first use,
 * connects it when needed and starts loadPurchases. loadPurchases chains one asynchronous query
 * per entry of productTypes and publishes the union of purchased product IDs to ownedSkus only
 * after every query succeeds. isPurchased and isPro read that static state; isPro caches its
 * answer in keyChecked, and each completed load clears it.
 */
package app.core;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.HashSet;
import java.util.Set;

import lib3c.ui.lib3c_inapps;

/**
 * The purchase state: the products the user owns, as the store's billing client reports them.
 * Nothing counts as owned before initialize has loaded them.
 */
public final class BillingManager {
    /**
     * Created lazily by getProducts. It must be declared before keys, because static initializers
     * run in textual order and keys calls getProducts; declared after keys, this null assignment
     * would undo that.
     */
    private static InAppsProvider products = null;

    /** The subscriptions on sale (store product IDs): owning any of them unlocks every product. */
    public static final String[] subscriptionSkus = {"subscription_monthly", "subscription_quarterly", "subscription_yearly"};

    /** The products that make the app pro. */
    public static final String[] keys = {getProducts().getProID()};

    /** Product IDs the user owns, as of the last load. */
    public static Set<String> ownedSkus = new HashSet<>();

    /** True once the owned products were loaded. */
    public static boolean initialized = false;

    /** Result of the last pro key check, null until checked again. */
    private static Boolean keyChecked = null;

    /**
     * loadPurchases queries these in order, index 0 then 1; each added type is one more
     * asynchronous query before the result is published.
     */
    private static final String[] productTypes = {BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS};

    /**
     * Shared by all calls and built from the application context on the first initialize, so it
     * holds no activity.
     */
    private static BillingClient client = null;

    private BillingManager() {
    }

    public static InAppsProvider getProducts() {
        if (products == null)
            products = new lib3c_inapps();
        return products;
    }

    /**
     * Connects to the store when not connected and loads the owned products. The callback, when
     * given, runs once done, whether they loaded or not.
     */
    public static void initialize(Context context, final ResultCallback callback) {
        if (client == null)
            client = BillingClient.newBuilder(context.getApplicationContext()).build();
        // Already connected: skip startConnection and load straight away, starting from an empty
        // set so products no longer owned drop out.
        if (client.isReady()) {
            loadPurchases(0, new HashSet<>(), callback);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup loads; any other response still runs the callback so a
                // waiting caller is not left hanging, while initialized stays false.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    loadPurchases(0, new HashSet<>(), callback);
                else if (callback != null)
                    callback.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Queries each product type in turn; ownedSkus is replaced only when all of them answered. */
    private static void loadPurchases(final int index, final Set<String> owned, final ResultCallback callback) {
        // Every type answered: publish the new set in one assignment, so readers see either the
        // old set or the complete new one, and drop the cached pro answer so isPro recomputes it.
        if (index == productTypes.length) {
            ownedSkus = owned;
            keyChecked = null;
            initialized = true;
            if (callback != null)
                callback.run();
            return;
        }
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productTypes[index]).build();
        client.queryPurchasesAsync(params, (result, purchases) -> {
            // A failed query abandons the load without touching ownedSkus or initialized; the
            // callback still runs, and the next isPurchased call starts another load.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                if (callback != null)
                    callback.run();
                return;
            }
            // pending purchases are not paid yet
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    owned.addAll(purchase.getProducts());
            }
            // Recursing from inside the callback keeps the queries sequential: the subscription
            // query starts only after the in-app query has answered.
            loadPurchases(index + 1, owned, callback);
        });
    }

    /**
     * Whether the user owns the product id; with subscription, an owned subscription unlocks it
     * too. Before the owned products are loaded it starts loading them and answers from what is
     * known.
     */
    public static boolean isPurchased(Context context, String id, boolean subscription) {
        // Loading is asynchronous, so this call still answers from the current ownedSkus, which is
        // empty before the first successful load.
        if (!initialized)
            initialize(context, null);
        // Read once into a local, so every check below uses the same set even if a load replaces
        // ownedSkus meanwhile.
        Set<String> owned = ownedSkus;
        if (owned.contains(id))
            return true;
        // Example: "subscription_yearly" is owned and id is not; the answer is true only when
        // subscription is true.
        if (subscription) {
            for (String sku : subscriptionSkus) {
                if (owned.contains(sku))
                    return true;
            }
        }
        return false;
    }

    /** Whether the user owns a pro key; the answer is kept once the owned products are known. */
    public static boolean isPro(Context context) {
        Boolean pro = keyChecked;
        // No cached answer: check every key without the subscription shortcut.
        if (pro == null) {
            pro = false;
            for (String key : keys)
                pro |= isPurchased(context, key, false);
            // Cached only after a complete load, so an early false taken from the empty set is not
            // kept.
            if (initialized)
                keyChecked = pro;
        }
        return pro;
    }
}
