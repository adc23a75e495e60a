/*
 * Protocol buffer message that wraps one monitoring message at field number 18. It registers a
 * default instance, offers a builder factory, and answers the runtime's reflective requests
 * through dynamicMethod. Setting the field also marks it present in bitField0_.
 */
package dramerex;

import app.core.AdshieldMonitoringEnvelopeBuilder;
import app.core.ProtoMethods;

public final class AdshieldMonitoringEnvelope extends ProtoMessage {
    public static final int ADSHIELD_MONITORING_MESSAGE_FIELD_NUMBER = 18;
    private static final AdshieldMonitoringEnvelope DEFAULT_INSTANCE = new AdshieldMonitoringEnvelope();
    private AdshieldMonitoringMessage adshieldMonitoringMessage_;
    private int bitField0_;

    static {
        // Done in the static initializer so the runtime can find the default instance by class
        // before any message is built or parsed.
        ProtoMessage.registerDefaultInstance(AdshieldMonitoringEnvelope.class, DEFAULT_INSTANCE);
    }

    public static AdshieldMonitoringEnvelopeBuilder newBuilder() {
        return (AdshieldMonitoringEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg1) {
        // Index map: 2 gives schema info, 3 a new empty message, 4 a new builder, 5 the shared
        // default instance, and any other index null.
        int methodIndex = ProtoMethods.indexOf(method);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (methodIndex != 4) {
                    return null;
                }
                return new AdshieldMonitoringEnvelopeBuilder(DEFAULT_INSTANCE);
            }
            return new AdshieldMonitoringEnvelope();
        }
        // Field names are resolved reflectively by the message schema.
        Object[] objects = {"bitField0_", "adshieldMonitoringMessage_"};
        AdshieldMonitoringEnvelope defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objects);
    }

    public final void setAdshieldMonitoringMessage(AdshieldMonitoringMessage value) {
        this.adshieldMonitoringMessage_ = value;
        // Bit 0 records presence; without it the field would be treated as unset when the message
        // is serialized.
        this.bitField0_ |= 1;
    }
}
