/*
 * Message type holding two ints, primary and secondary, with the same operation-code dispatch as
 * its sibling messages. The static block builds the default instance and registers it under this
 * class with ProtoMessageBase.
 */
package app.core;

public final class ProtoConfigMessageB extends ProtoMessageBase {
    private static final ProtoConfigMessageB DEFAULT_INSTANCE;

    private int bitField0_;

    private int primary_;

    private int secondary_;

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
                return new ProtoConfigMessageB();
            }
            // The info array lists both field placeholders, PRIMARY and SECONDARY, next to the
            // string entries; codes other than 1, 3, 4, 5 and 6 throw NullPointerException.
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", UninitializedValue.PRIMARY, "", UninitializedValue.SECONDARY});
        }
        return (byte) 1;
    }

    static {
        ProtoConfigMessageB protoConfigMessageB = new ProtoConfigMessageB();
        DEFAULT_INSTANCE = protoConfigMessageB;
        ProtoMessageBase.registerDefault(ProtoConfigMessageB.class, protoConfigMessageB);
    }
}
