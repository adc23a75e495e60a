/*
 * Writes errors to the Android log under two tags and throws common exceptions. Only log is an
 * instance method; the rest are static.
 */
package app.core;

import android.util.Log;

import java.util.NoSuchElementException;

public class Logger2 {
    public void log(String message, Throwable e) {
        // Uses the "3c.files" tag, while both static error methods log under "3c.ui".
        Log.e("3c.files", message, e);
    }

    /** A value that must not be there: fails. */
    public static void reportUnexpected() {
        throw new IllegalStateException();
    }

    public static void nullError(String message) {
        throw new NullPointerException(message);
    }

    public static void error(String message) {
        Log.e("3c.ui", message);
    }

    /** An element that should be there is not: fails. */
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void error(String message, Throwable e) {
        Log.e("3c.ui", message, e);
    }
}
