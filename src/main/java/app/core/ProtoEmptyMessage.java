/*
 * Message type with no fields. newMessage uses the same operation codes as its siblings, but its
 * message info carries a null object array because there are no fields to describe.
 */
package app.core;

public final class ProtoEmptyMessage extends ProtoMessageBase {
    private static final ProtoEmptyMessage DEFAULT_INSTANCE;

    @Override // app.core.ProtoMessageBase
    public final Object newMessage(int method) {
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        throw null;
                    }
                    return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
                }
                return new ProtoEmptyMessage();
            }
            return new MessageInfo(DEFAULT_INSTANCE, "", null);
        }
        return (byte) 1;
    }

    static {
        // The default instance is built and registered when the class loads; code 6 returns this
        // one shared object, while code 4 returns a new one.
        ProtoEmptyMessage protoEmptyMessage = new ProtoEmptyMessage();
        DEFAULT_INSTANCE = protoEmptyMessage;
        ProtoMessageBase.registerDefault(ProtoEmptyMessage.class, protoEmptyMessage);
    }
}
