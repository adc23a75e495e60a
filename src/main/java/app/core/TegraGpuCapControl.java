/*
 * Reads the cap file through lib3c_root on every call, with no caching.
 */
package app.core;

import lib3c.lib3c_root;

/**
 * The cap of the Tegra GPU's frequency, in Hz (/sys/kernel/tegra_gpu/gpu_cap_rate).
 */
public final class TegraGpuCapControl {
    public static final String PATH = "/sys/kernel/tegra_gpu/gpu_cap_rate";

    /** The cap in force, or -1 when it can't be read. */
    public int getFrequency() {
        String value = lib3c_root.readFile(PATH, false);
        // One catch covers a null read, where trim throws, and a non-integer value; both give -1,
        // as does a cap above Integer.MAX_VALUE.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
