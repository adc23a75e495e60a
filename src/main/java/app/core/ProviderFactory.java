/*
 * Immutable holder of one int set at construction; nothing in it creates objects.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' ads-SDK role (the
// providerFactory constant): a factory that tells its kind.
public final class ProviderFactory {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }
}
