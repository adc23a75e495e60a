/*
 * Changes only the GPU's maximum frequency while keeping the other settings.
 */
package app.core;

/**
 * The maximum frequency, in kHz, of the device's GPU control.
 */
public final class GpuFrequencyControl {
    public final GpuControl control = ChartHelper.getGpuControl();

    /** Sets the maximum; 0 ("unaffected") leaves it as it is. */
    public void setFrequency(int frequency) {
        if (frequency == 0)
            return;
        String settings = control.toSettingsString();
        // Example: with min 100000 and governor "simple#ondemand", setFrequency(600000) applies
        // the settings formatted from (600000, "simple#ondemand", 100000).
        control.applySettings(control.formatSettings(frequency, control.parseGovernor(settings), control.getMinFreq()));
    }

    public int getFrequency() {
        return control.getMaxFreq();
    }
}
