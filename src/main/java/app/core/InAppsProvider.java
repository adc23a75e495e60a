/*
 * Lists the in-app product IDs the app offers, feature by feature; a null ID means that feature is
 * not sold.
 */
package app.core;

/**
 * The app's products (lib3c.ui.lib3c_inapps): the purchase ID of each feature, null when the app
 * sells none for it.
 */
public interface InAppsProvider {
    String getAdsRemovalID();

    String getAdvancedThemeID();

    /** The product that makes the app pro. */
    String getProID();

    /** The feature products offered for sale. */
    String[] getAllIDs();

    /** Whether the app sells subscriptions, which unlock every product, rather than products one by one. */
    boolean isSubscribeModel();
}
