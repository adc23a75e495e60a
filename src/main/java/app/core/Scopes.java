/*
 * Holds the one shared default Scope; the private constructor keeps the class from being
 * instantiated.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's provider role.
public final class Scopes {
    public static final Scope DEFAULT = new Scope();

    private Scopes() {
    }
}
