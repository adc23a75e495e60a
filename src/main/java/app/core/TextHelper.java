/*
 * Builds 1-based labels from 0-based indexes by joining the label, a space and the index plus one.
 */
package app.core;

/**
 * Text helpers for labels.
 */
public final class TextHelper {
    private TextHelper() {
    }

    /** The label of item index (counted from 0), numbered from 1: (0, "CPU") gives "CPU 1". */
    public static String numbered(int index, String label) {
        return label + " " + (index + 1);
    }
}
