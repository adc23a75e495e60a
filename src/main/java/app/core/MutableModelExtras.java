/*
 * Makes an extras object whose map starts filled with a copy of another extras object's entries.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public final class MutableModelExtras extends ModelExtras {
    /** Starts with a copy of the initial extras. */
    public MutableModelExtras(ModelExtras initial) {
        map.putAll(initial.map);
    }
}
