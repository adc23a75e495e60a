/*
 * Message type with one repeated field, evictions_, of ScarRequestProto elements; its default
 * instance is registered with ProtoMessage when the class loads, and newMessageInstance serves the
 * field schema, blank messages and builders.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;
import app.core.MessageList;

public final class CacheEvictionsMessage extends ProtoMessage {
    public static final int PROTO_VERSION = 1;
    private static final CacheEvictionsMessage DEFAULT_INSTANCE = new CacheEvictionsMessage();
    private MessageList evictions_;

    static {
        ProtoMessage.registerDefault(CacheEvictionsMessage.class, DEFAULT_INSTANCE);
    }

    public CacheEvictionsMessage() {
        // Starts from the shared empty list, so an unset field reads as empty rather than null.
        this.evictions_ = ObjectArrayList.EMPTY_LIST;
    }

    @Override
    public final Object newMessageInstance(int v, ProtoMessage protoMessage) {
        // Ordinals other than 2, 3 and 4 fall through and return null.
        switch (AppUtils.methodOrdinal(v)) {
            case 2: {
                return new ps2(
                    DEFAULT_INSTANCE,
                    "", 
                    new Object[]{"evictions_", ScarRequestProto.class });
            }
            case 3: {
                return new CacheEvictionsMessage();
            }
            case 4: {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
        }
        return null;
    }
}
