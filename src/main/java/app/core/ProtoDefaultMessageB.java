/*
 * Message type with bitField and count fields. Its default instance registers itself with
 * ProtoMessageBase on class load, and handleOperation dispatches on method - 1.
 */
package app.core;

public final class ProtoDefaultMessageB extends ProtoMessageBase {
    private static final ProtoDefaultMessageB DEFAULT_INSTANCE;
    private int bitField;
    private int count;

    static {
        ProtoDefaultMessageB defaultMessage = new ProtoDefaultMessageB();
        DEFAULT_INSTANCE = defaultMessage;
        ProtoMessageBase.registerDefault(ProtoDefaultMessageB.class, defaultMessage);
    }

    @Override
    public final Object handleOperation(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Unlike the field-less messages, the schema here carries field objects, ending
                // with ProtoEnumVerifier.INSTANCE.
                Object[] fields = new Object[]{"", "", ProtoEnumVerifier.INSTANCE};
                ProtoDefaultMessageB instance = DEFAULT_INSTANCE;
                return new MessageInfo(instance, "", fields);
            case 3:
                return new ProtoDefaultMessageB();
            case 4:
                // Builders for this type are ProtoRecordBuilder instances wrapping the shared
                // default.
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Code 2 and unknown codes execute throw null, raising NullPointerException.
                throw null;
        }
    }
}
