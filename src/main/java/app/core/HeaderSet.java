/*
 * Holds built header pairs as one array, names at even and values at odd indexes.
 */
package app.core;

// Minimal stand-in for a renamed library internal (the built HTTP headers) used only by StorageMounts's request role.
public final class HeaderSet {
    /** Names and values, alternating */
    public final String[] namesAndValues;

    public HeaderSet(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
