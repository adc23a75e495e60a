/*
 * Message type with a registered default instance, one int value and a settings field. newMessage
 * dispatches on an operation code and returns the default, a fresh instance, a wrapper or the
 * message info.
 */
package app.core;

public final class ProtoConfigMessage extends ProtoMessageBase {
    private static final ProtoConfigMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private int value_;
    private ProtoSettings settings_;

    @Override // app.core.ProtoMessageBase
    public final Object newMessage(int method) {
        // Codes map as follows: 1 returns byte 1, 3 the message info, 4 a new instance, 5 a
        // wrapper and 6 the default; any other code reaches throw null, which raises
        // NullPointerException.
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
                return new ProtoConfigMessage();
            }
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", UninitializedValue.VALUE, ""});
        }
        return (byte) 1;
    }

    static {
        ProtoConfigMessage protoConfigMessage = new ProtoConfigMessage();
        DEFAULT_INSTANCE = protoConfigMessage;
        ProtoMessageBase.registerDefault(ProtoConfigMessage.class, protoConfigMessage);
    }
}
