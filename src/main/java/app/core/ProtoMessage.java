/*
 * Message type with two private fields; it registers its default instance when the class loads and
 * answers ProtoMessageBase's dispatch requests, describing its fields through a MessageInfo.
 */
package app.core;

public final class ProtoMessage extends ProtoMessageBase {
    private static final ProtoMessage DEFAULT_INSTANCE;
    // Field names are resolved reflectively through the message info.
    private int zzd;
    private boolean zze;

    static {
        ProtoMessage protoMessage = new ProtoMessage();
        DEFAULT_INSTANCE = protoMessage;
        ProtoMessageBase.registerDefaultInstance(ProtoMessage.class, protoMessage);
    }

    @Override
    public final Object dispatch(int op) {
        // Codes start at 1: 1 gives byte 1, 3 a message info carrying a two-entry object array, 4
        // a new message, 5 a builder and 6 the default instance; other codes throw
        // NullPointerException.
        switch (op - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", ""});
            case 3:
                return new ProtoMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
