/*
 * Message type with no fields. A static default instance is registered with ProtoMessageBase when
 * the class loads, and handleOperation answers numbered requests against it.
 */
package app.core;

public final class ProtoDefaultMessageA extends ProtoMessageBase {
    private static final ProtoDefaultMessageA DEFAULT_INSTANCE;
    static {
        ProtoDefaultMessageA defaultMessage = new ProtoDefaultMessageA();
        DEFAULT_INSTANCE = defaultMessage;
        ProtoMessageBase.registerDefault(ProtoDefaultMessageA.class, defaultMessage);
    }

    @Override
    public final Object handleOperation(int method) {
        // Dispatch on method - 1: 1 returns initialized byte 1, 3 a MessageInfo with no field
        // objects, 4 a new instance, 5 a ProtoMessageBuilder, 6 the default. Code 2 and any other
        // value execute throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                ProtoDefaultMessageA instance = DEFAULT_INSTANCE;
                return new MessageInfo(instance, "", null);
            case 3:
                return new ProtoDefaultMessageA();
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
