/*
 * Immutable wrapper for one pack's package name, the unit PackStore saves and loads.
 */
package app.core;

/**
 * An icon pack chosen for the notifications, told by its package name.
 */
public final class PackInfo {
    public final String packageName;

    public PackInfo(String packageName) {
        this.packageName = packageName;
    }
}
