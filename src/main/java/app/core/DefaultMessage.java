package app.core;

public final class DefaultMessage extends MessageBase {
    private static final DefaultMessage defaultInstance = new DefaultMessage();

    public static DefaultMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dispatch(int methodToInvoke) {
        if (methodToInvoke == 1) {
            return (byte) 1;
        }
        if (methodToInvoke == 3) {
            return new ProtoField(defaultInstance, "\u0004\u0000", null);
        }
        if (methodToInvoke == 4) {
            return new DefaultMessage();
        }
        if (methodToInvoke == 5) {
            return new MessageFactory(defaultInstance);
        }
        if (methodToInvoke == 6) {
            return defaultInstance;
        }
        throw null;
    }

    static {
        registerDefault(DefaultMessage.class, defaultInstance);
    }
}
