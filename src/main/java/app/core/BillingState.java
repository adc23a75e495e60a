package app.core;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's billing role.
public final class BillingState {
    /** Set once the store answered a product query. */
    public static boolean productsLoaded;
}
