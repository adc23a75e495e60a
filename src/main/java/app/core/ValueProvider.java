/*
 * Supplies one untyped value on demand through get.
 */
package app.core;

public interface ValueProvider {
    Object get();
}
