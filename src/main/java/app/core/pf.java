/*
 * Carries no state; f is the one shared instance.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's provider role: the default configuration.
public final class pf {
    public static final pf f = new pf();
}
