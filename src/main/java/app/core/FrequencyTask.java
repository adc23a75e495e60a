/*
 * Holds the state that the GPU voltage buttons share.
 */
package app.core;

import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * The voltage panel of the GPU voltage page (owner): its voltage bars and the voltages (an int[],
 * in mV) shown on the first count of them. Its GpuTaskClickListener buttons act on it.
 */
public final class FrequencyTask {
    public final GpuVoltageFragment owner;
    /**
     * Held as Object; users cast it to int[].
     */
    public Object data;
    /**
     * Only bars 0 to count-1 show voltages.
     */
    public int count;
    public lib3c_voltage_bar[] bars;

    public FrequencyTask(GpuVoltageFragment owner) {
        this.owner = owner;
    }
}
