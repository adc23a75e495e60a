/*
 * Single-method listener that receives one boolean, loaded.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's billing role: told once the products are known.
public interface ProductCallback {
    void onProductsLoaded(boolean loaded);
}
