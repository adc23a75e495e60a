/*
 * Unchecked exception that carries a message and the underlying cause of a failed field access.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's field access role.
public final class FieldAccessException extends RuntimeException {
    public FieldAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
