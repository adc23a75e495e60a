/*
 * Holds the raw, untyped list a product query returned, fixed at construction; callers must cast
 * its elements.
 */
package app.core;

import java.util.List;

// Minimal stand-in for a renamed library internal (the products a store query found) used only by CallbackAdapter's billing role.
public final class ProductQueryResult {
    /** The ProductInfos found. */
    public final List products;

    public ProductQueryResult(List products) {
        this.products = products;
    }
}
