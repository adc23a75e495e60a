/*
 * Adds nothing to hp1 except a constructor that passes the initial capacity on.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's item-animation role: the map of view holders to their records.
public final class ee extends hp1 {
    public ee(int capacity) {
        super(capacity);
    }
}
