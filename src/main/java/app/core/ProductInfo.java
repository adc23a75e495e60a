/*
 * Pairs a ProductCache with an untyped payload, both fixed at construction, plus a productId that
 * stays null until assigned.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class ProductInfo {
    public final ProductCache encoding;
    public final Object bytes;

    public ProductInfo(ProductCache encoding, Object bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }

    /** The store's id of the product. */
    public String productId;
}
