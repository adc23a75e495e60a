/*
 * Starts an Android trace section. A name longer than 127 characters is cut to 124 characters plus
 * "...", 127 in total.
 */
package app.core;

import android.os.Trace;

public abstract class TraceSection implements AutoCloseable {
    public static void beginSection(String name) {
        if (name.length() > 127) {
            name = name.substring(0, 124) + "...";
        }
        Trace.beginSection(name);
    }
}
