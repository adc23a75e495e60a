/*
 * Each panel owns its own cap reader, made with it; subclasses implement refresh.
 */
package app.core;

/**
 * A GPU page showing the Tegra GPU's frequency cap; refresh shows the value in force again.
 */
public abstract class TegraGpuPanel {
    public final TegraGpuCapControl capControl = new TegraGpuCapControl();

    public abstract void refresh();
}
