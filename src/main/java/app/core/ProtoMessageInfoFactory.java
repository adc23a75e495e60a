/*
 * Looks up message info for classes that extend the shaded protobuf base class. Only variant 0,
 * which is the shared PROTOBUF_INSTANCE, does any work.
 */
package app.core;

public final class ProtoMessageInfoFactory implements MessageInfoFactory {
    public static final ProtoMessageInfoFactory PROTOBUF_INSTANCE = new ProtoMessageInfoFactory(0);

    public final int variant;

    public ProtoMessageInfoFactory(int i) {
        this.variant = i;
    }

    @Override // app.core.MessageInfoFactory
    public final boolean isSupported(Class cls) {
        int i = this.variant;
        // Any variant other than 0 reports every class as unsupported, and messageInfoFor then
        // throws IllegalStateException.
        if (i == 0) {
            return com.google.crypto.tink.shaded.protobuf.b.class.isAssignableFrom(cls);
        }
        return false;
    }

    @Override // app.core.MessageInfoFactory
    public final ProtoMessageInfo messageInfoFor(Class cls) {
        int i = this.variant;
        if (i == 0) {
            if (com.google.crypto.tink.shaded.protobuf.b.class.isAssignableFrom(cls)) {
                // The info comes from calling i(3) on what j returns for the class. Any exception
                // is logged and turned into a null return, and an unsupported class also gets
                // null.
                try {
                    return (ProtoMessageInfo) com.google.crypto.tink.shaded.protobuf.b.j(cls.asSubclass(com.google.crypto.tink.shaded.protobuf.b.class)).i(3);
                } catch (Exception e) {
                    Logger2.error("Unable to get message info for ".concat(cls.getName()), e);
                }
            } else {
                Log2.warn("Unsupported message type: ".concat(cls.getName()));
            }
            return null;
        }
        throw new IllegalStateException("This should never be called.");
    }
}
