/*
 * Only a final int kind, set once, tells one instance from another.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's provider role: a fixed value chosen by kind.
public final class o91 {
    public final int kind;

    public o91(int kind) {
        this.kind = kind;
    }
}
