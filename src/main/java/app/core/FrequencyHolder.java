/*
 * Holds a reference to the voltage page so a file-load task can reach it.
 */
package app.core;

/**
 * Holds the CPU voltage page that a voltage table loaded from a file (ActionTask2 kind 5) is shown on.
 */
public final class FrequencyHolder {
    public final VoltageFragment voltageFragment;

    public FrequencyHolder(VoltageFragment voltageFragment) {
        this.voltageFragment = voltageFragment;
    }
}
