/*
 * Plain mutable holder whose fields start unset: name and levels null, enabled null, pollMs -1 and
 * id 0.
 */
package app.core;

/**
 * One thermal profile: a "[name]" section of a thermal-engine or thermald config file, or the
 * single profile of the msm_thermal sysfs entries.
 */
public class ThermalProfile {
    public String name;
    // the polling interval; -1 when unknown, so nothing is written for it
    public int pollMs = -1;
    // null when the device has no enabled switch
    public Boolean enabled;
    public ThermalLevel[] levels;

    // the profile a profile's thermal levels make up (-1: the device's one)
    public int id;
}
