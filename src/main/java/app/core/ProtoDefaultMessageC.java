/*
 * Message type holding a long record, a primary record, a secondary record and a bitField. The
 * default instance is built and registered with ProtoMessageBase at class load, and
 * handleOperation maps method - 1 to a request.
 */
package app.core;

public final class ProtoDefaultMessageC extends ProtoMessageBase {
    private static final ProtoDefaultMessageC DEFAULT_INSTANCE;
    private ProtoLongRecord longRecord;
    private ProtoPrimaryRecord first;
    private ProtoSecondaryRecord second;
    private int bitField;

    static {
        ProtoDefaultMessageC defaultMessage = new ProtoDefaultMessageC();
        DEFAULT_INSTANCE = defaultMessage;
        ProtoMessageBase.registerDefault(ProtoDefaultMessageC.class, defaultMessage);
    }

    @Override
    public final Object handleOperation(int method) {
        // Request 1 reports initialized (byte 1), 3 the schema, 4 a fresh instance, 5 a
        // ProtoRecordBuilder over the default, 6 the default. Other codes, including 2, throw
        // NullPointerException through throw null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Four field objects are passed into MessageInfo along with the default instance.
                Object[] fields = new Object[]{"", "", "", ""};
                ProtoDefaultMessageC instance = DEFAULT_INSTANCE;
                return new MessageInfo(instance, "", fields);
            case 3:
                return new ProtoDefaultMessageC();
            case 4:
                return new ProtoRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
