/*
 * Links a frequency listener to the TegraGpuPanel it updates, fixed at construction.
 */
package app.core;

/**
 * The frequency listener of a Tegra GPU page.
 */
public final class TegraGpuCallback {
    public final TegraGpuPanel panel;

    public TegraGpuCallback(TegraGpuPanel panel) {
        this.panel = panel;
    }
}
