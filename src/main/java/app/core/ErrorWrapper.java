/*
 * Subclass that only forwards a dramerex.cu0 message to the dramerex.au0 constructor.
 */
package app.core;

public final class ErrorWrapper extends dramerex.au0 {
    public ErrorWrapper(dramerex.cu0 protoMessage) {
        super(protoMessage);
    }
}
