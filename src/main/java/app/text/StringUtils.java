/*
 * appendAndLog changes the caller's StringBuilder, so the message keeps the value afterwards; for
 * example, "count " with 3 becomes "count 3" both in the log and in the builder.
 */
package app.text;

import android.util.Log;

public final class StringUtils {
    private StringUtils() {
    }

    /** Appends value to message and logs it as a warning under tag. */
    public static void appendAndLog(StringBuilder message, int value, String tag) {
        Log.w(tag, message.append(value).toString());
    }
}
