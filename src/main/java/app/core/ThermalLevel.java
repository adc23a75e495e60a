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
}
