/*
 * Runs lib3c_root.setup through load, which must be called before the hardware probes look for
 * root-only interfaces.
 */
package app.core;

import lib3c.lib3c_root;

/**
 * The facts about the device that the hardware probes depend on, read once per process.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    /** Makes sure root was checked: some GPU interfaces are only found through root. */
    public static void load() {
        lib3c_root.setup();
    }
}
