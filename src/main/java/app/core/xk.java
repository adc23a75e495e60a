/*
 * Stateless, with one shared instance i made at class load.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: a shared default instance.
public final class xk {
    public static final xk i = new xk();
}
