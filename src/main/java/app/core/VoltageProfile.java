package app.core;

/**
 * The settings applied at boot besides the CPU state: a voltage table, thermal levels and an
 * mp-decision configuration. Each part is null when it is not set.
 */
public final class VoltageProfile {
    /** int[][] rows of {frequency, voltage...}, as CpuHelper's voltage tables */
    public Object voltages;
    /** ThermalLevel[] */
    public Object thermalLevels;
    /** Boolean: whether the thermal levels are enabled */
    public Object thermalEnabled;
    /** The thermal polling interval, in ms */
    public int interval;
    /** The index of the thermal profile the levels belong to */
    public int index;
    /** int[]: the mp-decision configuration */
    public Object multiCoreConfig;
}
