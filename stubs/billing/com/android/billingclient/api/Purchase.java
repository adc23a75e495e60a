// STAND-IN for the store's billing service (the Play Billing Library's client), not the real one:
// a purchase here exists only when a test set it (BillingClient.addTestPurchase).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final String productId;

    Purchase(String productType, String productId) {
        this.productType = productType;
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Always PURCHASED here; the library also reports PENDING and UNSPECIFIED_STATE.
        return PurchaseState.PURCHASED;
    }
}
