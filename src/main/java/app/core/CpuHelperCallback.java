/*
 * Pairs a CpuHelper with a boolean primary flag. Both are fixed at construction, and the class has
 * no methods.
 */
package app.core;

/**
 * The callback object that CpuHelper's three-argument constructor keeps in place of its path and
 * table fields.
 */
public final class CpuHelperCallback {
    public final CpuHelper helper;
    public final boolean primary;

    public CpuHelperCallback(CpuHelper helper, boolean primary) {
        this.helper = helper;
        this.primary = primary;
    }
}
