/*
 * Declares a message with two list fields, labels and reasons, each with a memoized serialized
 * size, and registers a single default instance at class load for the ProtoMessage runtime.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ProtoBuilder;

public final class ReasonLabels extends ProtoMessage {
    public static final int LABELS_FIELD = 1;
    public static final int REASONS_FIELD = 2;
    private static final ReasonLabels DEFAULT_INSTANCE;
    /**
     * Both memoized sizes start at -1 rather than zero.
     */
    private int labelsMemoizedSerializedSize = -1;
    private int reasonsMemoizedSerializedSize = -1;

    static {
        ReasonLabels defaultInstance = new ReasonLabels();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(ReasonLabels.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage message) {
        int methodIndex = AppUtils.toMethodIndex(i);
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (methodIndex != 4) {
                    return null;
                }
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            return new ReasonLabels();
        }
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"labels_", "reasons_"});
    }

    private app.core.ProtoList labels_ = EmptyProtoHolder.EMPTY;
    /**
     * This initializer reads labels_, which is already set because field initializers run in
     * declaration order, so both lists start as the same EMPTY object.
     */
    private app.core.ProtoList reasons_ = labels_;
}
