/*
 * Unchecked exception for a failed reflective access, created either with the underlying cause or
 * with a message alone.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils' split-install role: a
// failed reflective access.
public final class ReflectionException extends RuntimeException {
    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }

    // The int only tells this constructor apart; the exception has no cause
    public ReflectionException(String message, int unused) {
        super(message);
    }
}
