/*
 * Holds the figures for one frequency row; the fields are public and set by whoever computes the
 * period.
 */
package app.core;

import java.util.ArrayList;

/**
 * The time spent at one frequency (0 for deep sleep) over the last period, in milliseconds: one
 * entry per core (or one for all cores) in times, their sum in time, the same without deep sleep
 * in activeTime; percent and activePercent are hundredths of a percent of the total.
 */
public final class FreqStats {
    public int color;
    public final ArrayList<Long> times = new ArrayList<>();
    public long time;
    public long activeTime;
    /**
     * Example: 2550 means 25.50%.
     */
    public int percent;
    public int activePercent;
}
