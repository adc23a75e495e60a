/*
 * Static helpers that turn text into numbers or flags and numbers into display text. The parsers
 * never throw on bad input: integers give null and longs give a default. Formatters with fractions
 * use DecimalFormat "0.#", which keeps at most one decimal, drops a trailing zero and uses the
 * default locale's decimal sign.
 */
package app.core;

import java.text.DecimalFormat;

/**
 * Numbers and flags read from text, and numbers shown as text.
 */
public final class IntParser {
    private IntParser() {
    }

    /** The integer in text, or null when text is null or not an integer. */
    public static Integer parseInteger(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A '+'-joined list of integers; entries that are empty or not integers become null. */
    public static Integer[] parseIntegers(String text) {
        String[] parts = ArrayUtils.split(text, '+');
        Integer[] values = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = parseInteger(parts[i]);
        }
        return values;
    }

    /** True only for "true" in any case. */
    public static Boolean parseBoolean(String text) {
        // null gives false, not null.
        return Boolean.valueOf(text);
    }

    /** A frequency in kHz shown in MHz: 1512000 gives "1512 MHz", 300500 gives "300.5 MHz". */
    public static String formatFrequency(int kHz) {
        // Dividing by 1000.0 keeps the fraction: 1512000 gives 1512, shown with no decimal.
        return new DecimalFormat("0.#").format(kHz / 1000.0) + " MHz";
    }

    public static String formatPercent(long percent) {
        return percent + "%";
    }

    /** Seconds shown with units, leading zero units left out: 30 gives "30s", 3690 gives "1h 1m 30s". */
    public static String formatDuration(long seconds) {
        // For 90061 seconds this gives 1 day, 1 hour, 1 minute and 1 second, which prints as "1d
        // 1h 1m 1s".
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        StringBuilder sb = new StringBuilder();
        if (days != 0) {
            sb.append(days).append("d ");
        }
        // Once a larger unit is written, smaller ones follow even when zero: 86400 gives "1d 0h 0m
        // 0s".
        if (sb.length() != 0 || hours != 0) {
            sb.append(hours).append("h ");
        }
        if (sb.length() != 0 || minutes != 0) {
            sb.append(minutes).append("m ");
        }
        // Seconds are always written, so 0 gives "0s".
        return sb.append(seconds % 60).append('s').toString();
    }

    /** A size in KB shown in KB, MB or GB: 128 gives "128 KB", 102400 gives "100 MB". */
    public static String formatSize(int kb) {
        // 1023 and below stay in KB; 1536 gives "1.5 MB" and 1048576 gives "1 GB".
        if (kb < 1024) {
            return kb + " KB";
        }
        DecimalFormat format = new DecimalFormat("0.#");
        if (kb < 1024 * 1024) {
            return format.format(kb / 1024.0) + " MB";
        }
        return format.format(kb / (1024.0 * 1024.0)) + " GB";
    }

    /** The long integer in text, or defaultValue when text is null or not one. */
    public static long parseLong(String text, long defaultValue) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Units of the times shown to the minute (see formatTime): "2d 3h 5m". */
    public static final String dayUnit = "d ";
    public static final String hourUnit = "h ";
    public static final String minuteUnit = "m";

    /**
     * A time in milliseconds with units, leading zero units left out: with seconds as
     * formatDuration (3690000 gives "1h 1m 30s"), otherwise to the minute ("1h 1m", "" below one
     * minute).
     */
    public static String formatTime(long millis, boolean withSeconds) {
        String text = formatDuration(millis / 1000);
        // Without seconds, the text is cut at the last space: "1h 1m 30s" becomes "1h 1m", and
        // "30s" has no space, so substring(0, 0) gives "".
        return withSeconds ? text : text.substring(0, text.lastIndexOf(' ') + 1).trim();
    }

    /**
     * A voltage in mV, or in microvolts when above 10000, shown in mV: 1100 gives "1100 mV",
     * 1112500 gives "1112.5 mV".
     */
    public static String formatVoltage(int voltage) {
        // The absolute value makes negative values follow the same rule; exactly 10000 is still
        // taken as mV.
        if (Math.abs(voltage) > 10000) {
            return new DecimalFormat("0.#").format(voltage / 1000.0) + " mV";
        }
        return voltage + " mV";
    }

    /** Date and time for file names, e.g. 2024-05-31_18-42-07. */
    public static final java.text.DateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", java.util.Locale.US);
}
