/*
 * Two helpers that always throw, IllegalArgumentException or IllegalStateException with the given
 * message; the compiler still treats their calls as returning normally.
 */
package app.core;

/**
 * Throws the standard exceptions for failed checks.
 */
public final class Failures {
    private Failures() {
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
