/*
 * Turns a failed argument check into an IllegalArgumentException carrying the message.
 */
package app.core;

/** Failures of argument checks. */
public final class Log2 {
    private Log2() {
    }

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }
}
