/*
 * Immutable holder of one int set at construction; it has no other state or behaviour.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' ads-SDK role (the
// lockPool constant): a constant that tells its kind.
public final class ProviderConstant {
    public final int kind;

    public ProviderConstant(int kind) {
        this.kind = kind;
    }
}
