/*
 * Converts string and integer arrays to '+'-joined text and splits such text back into strings.
 */
package app.core;

/**
 * Arrays in the text form of a saved profile: entries joined by '+', a null entry written empty.
 */
public final class ArrayFormatter {
    private ArrayFormatter() {
    }

    /** Splits a '+'-joined list; an empty entry stays an empty string. */
    public static String[] parseStrings(String text) {
        return ArrayUtils.split(text, '+');
    }

    public static String joinStrings(String[] values) {
        return join(values);
    }

    public static String joinIntegers(Integer[] values) {
        return join(values);
    }

    private static String join(Object[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                sb.append('+');
            }
            // For example, {"a", null, "c"} gives "a++c", and an empty array gives "". A null
            // comes back as "", not null.
            if (values[i] != null) {
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }
}
