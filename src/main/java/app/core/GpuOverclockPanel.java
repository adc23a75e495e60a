/*
 * Interface for a page that can refresh its overclock display.
 */
package app.core;

/**
 * A GPU page showing the overclocked GPU frequency (cpufreq/gpu_oc); refresh shows the value in force again.
 */
public interface GpuOverclockPanel {
    void refresh();
}
