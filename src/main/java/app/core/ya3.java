/*
 * i passes the tag, the message and the throwable to Log.w, so the stack trace is logged as a
 * warning.
 */
package app.core;

import android.util.Log;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: its warning log.
public final class ya3 {
    private ya3() {
    }

    public static void i(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
