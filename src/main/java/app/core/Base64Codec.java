/*
 * Holds a Base64 alphabet table and two static helpers that set how a calendar's day label looks.
 * The private constructor keeps the class from being instantiated.
 */
package app.core;

public final class Base64Codec {
    /** The standard Base64 alphabet (RFC 4648), as ASCII bytes, read by Decoder.decode. */
    public static final byte[] ENCODING_TABLE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/',
    };

    private Base64Codec() {
    }

    /** The calendar's look of a picked day. */
    public static void styleSelected(android.widget.TextView label, CalendarConfig config) {
        label.setSelected(true);
    }

    /** The calendar's look of a day not picked: today in bold, a day that can't be picked disabled. */
    public static void styleUnselected(java.util.Calendar day, java.util.Calendar today, android.widget.TextView label, CalendarConfig config) {
        label.setSelected(false);
        // Bold only when day equals today by Calendar.equals, which compares the time and the
        // calendar's settings too, so both must be built alike.
        label.setTypeface(null, day.equals(today) ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        // Enabled only inside both bounds, and only when the day is not in disabledDays. The
        // bounds are inclusive, and a null bound is open. For example, with minDate the 5th, the
        // 4th is disabled and the 5th enabled.
        label.setEnabled((config.minDate == null || !day.before(config.minDate))
                && (config.maxDate == null || !day.after(config.maxDate))
                && !config.disabledDays.contains(day));
    }
}
