/*
 * Static holder shared by all callers: client, null until assigned, asks for purchases. products
 * is a raw HashMap of the products found, keyed by id.
 */
package app.core;

import java.util.HashMap;

// Minimal stand-in for a renamed library internal (the store client and the products it found) used only by CallbackAdapter's billing role.
public final class BillingCache {
    /** Asks the store for the purchases a query names; the listener gets the answer. */
    public interface Client {
        void query(QueryParams params, Object listener);
    }

    public static Client client;

    /** The products found, by product id. */
    public static final HashMap products = new HashMap();
}
