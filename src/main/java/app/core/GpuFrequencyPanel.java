/*
 * Interface for a page that can refresh its frequency display.
 */
package app.core;

/**
 * A GPU page showing a frequency the user can pick; refresh shows the values in force again.
 */
public interface GpuFrequencyPanel {
    void refresh();
}
