/*
 * A unit of work whose single run method may fail with an IOException.
 */
package app.core;

import java.io.IOException;

// Minimal stand-in for a renamed library internal (a runnable that may fail with an IOException) used only by CallbackAdapter.
public interface IoRunnable {
    void run() throws IOException;
}
