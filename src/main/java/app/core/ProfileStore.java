/*
 * getValue turns the voltage table into text, and createNew sizes an all-zero table from
 * ChartHelper's first supported GPU interface.
 */
package app.core;

/**
 * The GPU voltage profile edited on the GPU voltage page: its name and its voltages in mV, one per
 * GPU frequency step, lowest frequency first.
 */
public final class ProfileStore {
    public String name = "";
    public int[] voltages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The voltages on one line, as a profile file keeps them after its name: "950 900 850". */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        // A null table gives an empty string rather than an exception.
        for (int i = 0; voltages != null && i < voltages.length; i++) {
            value.append(i != 0 ? " " : "").append(voltages[i]);
        }
        return value.toString();
    }

    /**
     * A new voltage table, all 0, with one entry per frequency step of the first GPU interface
     * found on the device; empty when there is none.
     */
    public static int[] createNew() {
        // Called for its effect before gpuSupported is read; its result is not used.
        ChartHelper.hasGpu();
        for (int i = 0; i < ChartHelper.gpuClasses.length; i++) {
            if (ChartHelper.gpuSupported[i]) {
                try {
                    int[] frequencies = ChartHelper.gpuClasses[i].newInstance().getFrequencies();
                    return new int[frequencies != null ? frequencies.length : 0];
                } catch (Exception e) {
                    // A failure while building or querying the first supported interface ends the
                    // search. Later interfaces are not tried, and an empty table is returned.
                    break;
                }
            }
        }
        return new int[0];
    }
}
