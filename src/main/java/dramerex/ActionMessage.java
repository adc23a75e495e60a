/*
 * A protobuf-style message with an int action and a string message. Its one shared default
 * instance is built and registered in the static block when the class loads. dynamicMethod turns
 * its int argument into an ordinal and answers with field metadata, a fresh instance, a builder or
 * the default instance.
 */
package dramerex;

import app.core.ActionMessageBuilder;
import app.core.AppUtils;

public final class ActionMessage extends ProtoMessage {

    public static final int ACTION_FIELD_NUMBER = 1;
    private int action_;

    public static final int MESSAGE_FIELD_NUMBER = 2;
    private String message_ = "";

    private static final ActionMessage DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        // Ordinal 2 gives field info, 3 a new empty message, 4 a builder seeded with the default
        // instance and 5 the default itself; any other ordinal returns null.
        int ordinal = AppUtils.toMethodOrdinal(i);
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (ordinal != 4) {
                    return null;
                }
                return new ActionMessageBuilder(DEFAULT_INSTANCE);
            }
            return new ActionMessage();
        }
        // The field names are listed in field-number order, action_ (1) before message_ (2).
        Object[] objArr = {"action_", "message_"};
        ActionMessage actionMessage = DEFAULT_INSTANCE;
        return new RawMessageInfo(actionMessage, "", objArr);
    }

    public final void setMessage(String str) {
        this.message_ = str;
    }

    public static void setAction(ActionMessage actionMessage, int i) {
        actionMessage.action_ = i;
    }

    /**
     * Calling this static method makes the class initialize first, so DEFAULT_INSTANCE is already
     * set when createBuilder runs.
     */
    public static ActionMessageBuilder newBuilder() {
        return (ActionMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        ActionMessage actionMessage = new ActionMessage();
        DEFAULT_INSTANCE = actionMessage;
        ProtoMessage.registerDefaultInstance(ActionMessage.class, actionMessage);
    }
}
