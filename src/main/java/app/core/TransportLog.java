/*
 * Logs errors and debug messages under a tag that prefixes the name, and only when Android's Log
 * reports that tag loggable at that level.
 */
package app.core;

import android.util.Log;

// Minimal stand-in for a renamed library internal (an event-transport log) used only by CallbackAdapter's event-transport role.
public final class TransportLog {
    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static void error(String name, String message, Throwable e) {
        String tag = tag(name);
        if (Log.isLoggable(tag, Log.ERROR))
            Log.e(tag, message, e);
    }

    public static void debug(String name, String format, Object arg) {
        String tag = tag(name);
        // The format is applied only inside the check, so no string is built while debug logging
        // is off.
        if (Log.isLoggable(tag, Log.DEBUG))
            Log.d(tag, String.format(format, arg));
    }
}
