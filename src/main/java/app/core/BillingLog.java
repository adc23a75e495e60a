/*
 * Static helpers that send billing messages to the Android log at info or warning level under the
 * given tag; the class has no instances.
 */
package app.core;

import android.util.Log;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's billing override role (kind 4).
public final class BillingLog {
    private BillingLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
