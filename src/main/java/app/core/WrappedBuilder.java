/*
 * Thin subclass that passes a cu0 message to the au0 constructor and adds nothing else.
 */
package app.core;

public final class WrappedBuilder extends dramerex.au0 {
    public WrappedBuilder(dramerex.cu0 message) {
        super(message);
    }
}
