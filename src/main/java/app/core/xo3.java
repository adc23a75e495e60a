/*
 * b is a plain Object compared by identity, so no real holder can equal it.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's item-animation role: the marker of a removed slot.
public final class xo3 {
    public static final Object b = new Object();
}
