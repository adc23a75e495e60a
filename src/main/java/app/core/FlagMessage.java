/*
 * Message type with no instance fields; it registers a single default instance when the class
 * loads and answers ProtoMessageBase's dispatch requests from it.
 */
package app.core;

public final class FlagMessage extends ProtoMessageBase {
    private static final FlagMessage DEFAULT_INSTANCE = new FlagMessage();

    static {
        ProtoMessageBase.registerDefaultInstance(FlagMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int method) {
        // Codes start at 1: 1 gives byte 1, 3 the message info, 4 a new message, 5 a builder and 6
        // the default instance; any other code throws NullPointerException.
        int index = method - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        throw null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            return new FlagMessage();
        }
        return new MessageInfo(DEFAULT_INSTANCE, "", null);
    }
}
