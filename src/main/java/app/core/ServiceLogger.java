/*
 * Logs under a fixed tag, formatting each message with String.format first; info("%d items", 3)
 * logs "3 items" at info level.
 */
package app.core;

import android.util.Log;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's remote-service-client roles (kinds 2 and 5).
public final class ServiceLogger {
    public final String tag;

    public ServiceLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
