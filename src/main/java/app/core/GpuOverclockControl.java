/*
 * Reads one sysfs value as an integer.
 */
package app.core;

import lib3c.lib3c_root;

/**
 * The overclocked GPU frequency, in MHz, of kernels with cpu0's cpufreq/gpu_oc.
 */
public final class GpuOverclockControl {
    public static final String PATH = "/sys/devices/system/cpu/cpu0/cpufreq/gpu_oc";

    /** The frequency in force, or -1 when it can't be read. */
    public int getFrequency() {
        String value = lib3c_root.readFile(PATH, false);
        try {
            // A null read or text that is not a number ends in the catch and returns -1.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
