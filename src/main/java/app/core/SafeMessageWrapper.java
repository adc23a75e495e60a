/*
 * MessageBuilder2 subclass whose constructor only passes the message to its superclass.
 */
package app.core;

public final class SafeMessageWrapper extends MessageBuilder2
{
    public SafeMessageWrapper(final ProtoMessageBase protoMessageBase) {
        super(protoMessageBase);
    }
}
