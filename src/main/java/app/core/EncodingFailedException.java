/*
 * An unchecked exception carrying only a message, so code that throws it needs no throws clause.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CallbackAdapter's event-transport role.
public final class EncodingFailedException extends RuntimeException {
    public EncodingFailedException(String message) {
        super(message);
    }
}
