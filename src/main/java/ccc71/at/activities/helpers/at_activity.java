/*
 * Holds licenseKey, read from BillingManager's product list once, when the class is first loaded,
 * and fixed for the rest of the process.
 */
package ccc71.at.activities.helpers;

import app.core.BillingManager;

/**
 * The app's activity constants: licenseKey is the product that licenses the app (its pro key).
 */
public final class at_activity {
    public static final String licenseKey = BillingManager.getProducts().getProID();

    private at_activity() {
    }
}
