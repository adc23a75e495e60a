/*
 * Holds only an int kind, fixed at construction, which is all that tells one instance's role from
 * another.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger and consent roles: an event transformer or the consent request extra part, chosen by kind.
public final class b33 {
    public final int kind;

    public b33(int kind) {
        this.kind = kind;
    }
}
