/*
 * Interface that each GPU driver family implements. Callers read values through it and move
 * settings around as the single settings string, going from parse to format to apply.
 */
package app.core;

/**
 * One way of reading and setting the GPU's clocks through its sysfs files. {@link ChartHelper} keeps
 * the implementations and asks each one whether its files are on the device.
 * <p>
 * A control's settings are one '+'-joined string, mostly "max+min+governor" with '_' in the governor
 * stored as '#' (for example "600000+100000+simple#ondemand"); profiles keep it in {@code gpu_configs}.
 */
public interface GpuControl {
    /** The name shown for this GPU interface, e.g. "Exynos3D". */
    String getName();

    /** The folder of the control's files, ending with '/'. */
    String getBasePath();

    /** True when the control's files are on the device. */
    boolean isSupported();

    /** True when the control reads a fixed table of frequencies. */
    boolean hasFrequencyTable();

    /** The page that shows and changes this control's settings. */
    Class getSettingsClass();

    /** The available frequencies in kHz, lowest first; null when unknown. */
    int[] getFrequencies();

    /** The available governors; null when unknown. */
    String[] getGovernors();

    /**
     * The frequency the GPU runs at now, in the same unit as getFrequencies.
     */
    int getCurrentFreq();

    /** The maximum frequency in force; 0 when it can't be read. */
    int getMaxFreq();

    /** The minimum frequency in force; 0 when it can't be read. */
    int getMinFreq();

    /** The load in percent. */
    int getLoad();

    /** The temperature, or -1 when there is no sensor. */
    int getTemperature();

    /** The current settings, in the settings format. */
    String toSettingsString();

    /** The settings string for a maximum frequency, governor and minimum frequency. */
    String formatSettings(int max, String governor, int min);

    /** The {max, min} frequencies of a settings string; an entry that can't be read is null. */
    Integer[] parseLimits(String settings);

    /** The governor of a settings string, or null when it names none. */
    String parseGovernor(String settings);

    /** Applies a settings string. */
    void applySettings(String settings);

    /** The shell lines that set the current settings again. */
    String getRestoreScript();
}
