/*
 * Protocol-buffer style message with a string field number 1 and an int field number 2, tracked
 * with a presence bit field. Its single default instance is registered when the class loads, and
 * dynamicMethod answers the message runtime's requests for schema info, new instances, builders
 * and that default.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;

public final class BaseIdMessage extends ProtoMessage {
    public static final int BASE_ID_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    private static final BaseIdMessage DEFAULT_INSTANCE;
    private String baseId_ = "";
    private int bitField0_;
    private int type_;

    static {
        BaseIdMessage baseIdMessage = new BaseIdMessage();
        DEFAULT_INSTANCE = baseIdMessage;
        ProtoMessage.registerDefaultInstance(BaseIdMessage.class, baseIdMessage);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        switch (AppUtils.methodIndex(i)) {
            case 2:
                // These strings name the private fields above, so renaming a field means changing
                // them too; ProtoFieldInfo.TYPE_VERIFIER is passed after them.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "baseId_", "type_", ProtoFieldInfo.TYPE_VERIFIER});
            case 3:
                return new BaseIdMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            // Unhandled method indices return null.
            default:
                return null;
        }
    }
}
