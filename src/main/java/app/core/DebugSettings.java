/*
 * Holds the path of the running debug log and checks header names and values character by
 * character. The first bad character throws IllegalArgumentException through Failures, with its
 * code and index in the message.
 */
package app.core;

/**
 * The app's debug log, asked for from the support screen.
 */
public class DebugSettings {
    /** The file the app's log is being written to, null while no debug log runs. */
    public static String debugLog = null;

    /** A header name: not empty, printable ASCII without spaces (StorageMounts' request role). */
    public static void checkHeaderName(String name) {
        // An empty name fails before the loop; a null name throws NullPointerException here
        // instead.
        if (name.isEmpty()) {
            Failures.illegalArgument("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Rejects space, every control character and DEL or anything past ASCII; for "a b" the
            // message reads "Unexpected char 32 at 1".
            if (c <= ' ' || c >= '\u007f') {
                Failures.illegalArgument("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
            }
        }
    }

    /** A header value: tabs and printable ASCII. */
    public static void checkHeaderValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Unlike names, values may hold tabs and spaces, and an empty value passes because the
            // loop never runs.
            if (c != '\t' && (c < ' ' || c >= '\u007f')) {
                Failures.illegalArgument("Unexpected char " + (int) c + " at " + i + " in " + name + " value");
            }
        }
    }

    /** Saved state for a view model (CpuFreqController's view-model role): its stand-in registry keeps none. */
    public static void attach(StoredModel model, StateLifecycle lifecycle, StateRegistry registry) {
    }
}
