/*
 * Protocol-buffer style message with two enum fields, the hash-based and URL-based realtime threat
 * types. Their presence is tracked in bitField0_. The default instance is registered when the
 * class loads, and dynamicMethod serves field info, new instances, builders and the default to the
 * runtime.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ThreatInfoBuilder;

public final class SafeBrowsingThreatInfo extends ProtoMessage {
    private static final SafeBrowsingThreatInfo DEFAULT_INSTANCE;
    public static final int HASH_REALTIME_THREAT_TYPE_FIELD_NUMBER = 1;
    public static final int URL_REALTIME_THREAT_TYPE_FIELD_NUMBER = 2;
    /**
     * Presence bits for the two enum fields.
     */
    private int bitField0_;
    private int hashRealtimeThreatType_;
    private int urlRealtimeThreatType_;

    static {
        SafeBrowsingThreatInfo safeBrowsingThreatInfo = new SafeBrowsingThreatInfo();
        DEFAULT_INSTANCE = safeBrowsingThreatInfo;
        ProtoMessage.registerDefaultInstance(SafeBrowsingThreatInfo.class, safeBrowsingThreatInfo);
    }

    @Override // dramerex.ProtoMessage
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        int index = AppUtils.methodIndex(i);
        // 2: message info, 3: new instance, 4: builder
        if (index == 2) {
            // Field info lists bitField0_ first, then each enum field followed by the THREAT_TYPE
            // verifier that checks its values.
            return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "hashRealtimeThreatType_", EnumVerifiers.THREAT_TYPE, "urlRealtimeThreatType_", EnumVerifiers.THREAT_TYPE});
        }
        if (index == 3) {
            return new SafeBrowsingThreatInfo();
        }
        // Index 5 returns the shared default instance.
        if (index == 5) {
            return DEFAULT_INSTANCE;
        }
        // Any other index gets null.
        if (index != 4) {
            return null;
        }
        return new ThreatInfoBuilder(DEFAULT_INSTANCE);
    }
}
