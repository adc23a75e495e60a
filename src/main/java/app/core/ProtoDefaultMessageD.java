/*
 * Message type with a DeviceProfile field and a bitField. A single default instance is registered
 * with ProtoMessageBase when the class loads.
 */
package app.core;

public final class ProtoDefaultMessageD extends ProtoMessageBase {
    private static final ProtoDefaultMessageD DEFAULT_INSTANCE;
    private DeviceProfile deviceProfile;
    private int bitField;

    static {
        ProtoDefaultMessageD defaultMessage = new ProtoDefaultMessageD();
        DEFAULT_INSTANCE = defaultMessage;
        ProtoMessageBase.registerDefault(ProtoDefaultMessageD.class, defaultMessage);
    }

    @Override
    public final Object handleOperation(int method) {
        // Operations: 1 gives byte 1, 3 a MessageInfo with two field objects, 4 a fresh instance,
        // 5 a ProtoMessageBuilder over the default, 6 the default. Code 2 and unknown codes reach
        // throw null, raising NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = new Object[]{"", ""};
                ProtoDefaultMessageD instance = DEFAULT_INSTANCE;
                return new MessageInfo(instance, "", fields);
            case 3:
                return new ProtoDefaultMessageD();
            case 4:
                return new ProtoMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
