/*
 * Static helpers with no state.
 */
package app.core;

import java.util.ArrayList;

/**
 * Small computations on frequency tables and sensor readings.
 */
public final class FreqMath {
    private FreqMath() {
    }

    /**
     * A temperature in degrees Celsius from a sensor reading that may be in degrees, tenths or
     * thousandths of a degree: 41, 410 and 41000 all give 41.
     */
    public static int normalizeTemperature(int value) {
        // Values of 200 or less, negatives included, come back unchanged.
        while (value > 200) {
            value /= 10;
        }
        return value;
    }

    /** The steps of an ascending table that lie between min and max, both included. */
    public static int[] filterRange(int min, int max, int[] steps) {
        ArrayList<Integer> kept = new ArrayList<>();
        for (int step : steps) {
            // The input order is kept and no sorting is done. When nothing is in range, or steps
            // is empty, the result is an empty array.
            if (step >= min && step <= max) {
                kept.add(step);
            }
        }
        int[] result = new int[kept.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = kept.get(i);
        }
        return result;
    }

    /** The file name inside the folder parent. */
    public static BaseFileNode childFile(String parent, String name) {
        // Always inserts "/", so a parent ending in "/" gives a double slash.
        return FileFactory.getFile(parent + "/" + name);
    }
}
