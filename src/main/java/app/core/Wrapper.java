/*
 * Adds nothing to MessageBuilder2; its constructor passes the payload straight to the superclass.
 */
package app.core;

public final class Wrapper extends MessageBuilder2 {
    public Wrapper(ProtoMessageBase payload) {
        super(payload);
    }
}
