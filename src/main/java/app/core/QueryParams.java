/*
 * Immutable carrier of the product type a purchases query asks about.
 */
package app.core;

// Minimal stand-in for a renamed library internal (a purchases query) used only by CallbackAdapter's billing role.
public final class QueryParams {
    /** "inapp" or "subs". */
    public final String productType;

    public QueryParams(String productType) {
        this.productType = productType;
    }
}
