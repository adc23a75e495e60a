/*
 * Parses white-space separated integers, as found in the mp-decision config, into an int array.
 */
package app.core;

import android.util.Log;

/**
 * Reads the numbers of mp-decision's config ({@link MultiCoreConfig#CONFIG_PATH}).
 */
public final class MpdFreqController {
    private MpdFreqController() {
    }

    /**
     * The integers of text, separated by white space (spaces or line ends); an empty array when
     * text is null or holds a non-integer.
     */
    public static int[] readInts(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new int[0];
        }
        // Trimming first stops leading space from producing an empty first part; for example, " 1
        // 20 300\n" gives [1, 20, 300].
        String[] parts = text.trim().split("\\s+");
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            // One bad number voids the whole array; for example, "1 x 3" gives [].
            Log.e("3c.control", "Cannot parse mp-decision config", e);
            return new int[0];
        }
        return values;
    }
}
