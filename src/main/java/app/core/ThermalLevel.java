/*
 * Holds one editable thermal level as plain public fields that views change in place. parse fills
 * high, low, freq and scaled from a profile string and never touches sensor, which keeps its
 * previous value.
 */
package app.core;

/**
 * One level of a thermal profile: above high degrees the limit freq applies, and it is lifted
 * again below low. In msm_thermal's module-parameter mode freq holds two masks instead (cores in
 * the low 16 bits, frequencies in the high 16 bits).
 */
public class ThermalLevel {
    public int freq;
    public int high;
    public int low;
    // the action of a thermal-engine level, e.g. "cluster0", or "dml" for device_max_limit
    public String sensor;
    // true when high and low were read in tenths of a degree and divided by 10
    public boolean scaled;

    /**
     * Reads a level as a profile keeps it (lib3c_app_profiles): "level-high-low-freq-flags", flag 1
     * for scaled, e.g. "0-70-60-1500000-0". A part that is not a number throws.
     */
    public void parse(String text) {
        // Example: "0-70-60-1500000-3" gives high 70, low 60, freq 1500000 and scaled true, as
        // only bit 1 of the flags is tested. Fewer than five parts throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = ArrayUtils.split(text, '-');
        high = Integer.parseInt(parts[1]);
        low = Integer.parseInt(parts[2]);
        freq = Integer.parseInt(parts[3]);
        scaled = (Integer.parseInt(parts[4]) & 1) != 0;
    }
}
