/*
 * A snapshot that update() refreshes through CpuHelper: it reads load, per-core frequencies and
 * temperature, then derives the average and each core's step percentage. Until the first update,
 * load is -1 and both arrays are empty.
 */
package app.core;

import android.content.Context;

/**
 * The CPU values of the graphics screen, read again by each update: load, the average frequency
 * of the cores running, each core's frequency and its place in the core's table, and the
 * temperature.
 */
public final class CpuInfo {
    public final CpuHelper helper;
    public final int coreCount;
    /** Percent, -1 when it cannot be read. */
    public int load = -1;
    /** kHz */
    public int frequency;
    public int[] frequencies = new int[0];
    public int[] percents = new int[0];
    /** Tenths of a degree Celsius, 0 or less when there is no sensor. */
    public int temperature;

    public CpuInfo(Context context) {
        helper = new CpuHelper(context);
        coreCount = CpuHelper.getCpuCount();
    }

    public void update() {
        load = helper.getCpuLoad();
        frequencies = helper.readPerCpuFreq();
        // percents is a new array on every update and has the length of frequencies, which need
        // not equal coreCount.
        percents = new int[frequencies.length];
        long sum = 0;
        int running = 0;
        for (int i = 0; i < frequencies.length; i++) {
            // A core reading 0 or less counts as offline: its percent stays 0 and it is left out
            // of the average.
            if (frequencies[i] > 0) {
                sum += frequencies[i];
                running++;
                percents[i] = CpuHelper.getStepPercent(frequencies[i], helper.getFreqTableFor(i));
            }
        }
        // The average covers running cores only. For example, 1800000, 0 and 1200000 kHz give
        // 3000000 / 2 = 1500000. With every core offline it is 0, which avoids a division by zero.
        frequency = running != 0 ? (int) (sum / running) : 0;
        temperature = CpuHelper.getCpuTemp();
    }
}
