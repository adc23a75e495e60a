/*
 * Protocol buffer message with a single bytes field, number 1, holding a SHA-256 digest. It
 * registers its default instance and answers the runtime's reflective requests through
 * dynamicMethod.
 */
package dramerex;

import app.core.ProtoMethods;
import app.core.Sha256HashBuilder;

public final class Sha256Hash extends ProtoMessage {
    public static final int SHA256_FIELD_NUMBER = 1;
    private static final Sha256Hash DEFAULT_INSTANCE = new Sha256Hash();
    private int bitField0_;
    /**
     * Starts as empty bytes rather than null, so an unset digest reads as zero-length.
     */
    private ByteString sha256_ = ByteString.EMPTY;

    static {
        ProtoMessage.registerDefaultInstance(Sha256Hash.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg1) {
        // Same index map as the other messages: 2 gives schema info, 3 a new message, 4 a builder,
        // 5 the default instance, and anything else null.
        int methodIndex = ProtoMethods.indexOf(method);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (methodIndex != 4) {
                    return null;
                }
                return new Sha256HashBuilder(DEFAULT_INSTANCE);
            }
            return new Sha256Hash();
        }
        // Field names are resolved reflectively by the message schema.
        Object[] objects = {"bitField0_", "sha256_"};
        Sha256Hash defaultInstance = DEFAULT_INSTANCE;
        return new RawMessageInfo(defaultInstance, "", objects);
    }
}
