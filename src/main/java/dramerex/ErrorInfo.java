/*
 * A generated-style message with a single integer error-type field, built on the same pattern as
 * the other ProtoMessage classes. The class load creates and registers the default instance, and
 * dynamicMethod hands out its layout, new instances, builders or the default by operation code.
 */
package dramerex;

import app.core.AppUtils;
import core.MessageBuilder;

public final class ErrorInfo extends ProtoMessage {
    public static final int ERROR_TYPE_FIELD_NUMBER = 1;
    private static final ErrorInfo DEFAULT_INSTANCE;
    private int bitField0_;
    private int errorType_;

    static {
        ErrorInfo errorInfo = new ErrorInfo();
        DEFAULT_INSTANCE = errorInfo;
        ProtoMessage.registerDefaultInstance(ErrorInfo.class, errorInfo);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage arg) {
        // 2: message layout info, 3: new instance, 4: builder.
        switch (AppUtils.resolveMethod(method)) {
            case 2:
                // Unlike the other layout arrays, this one carries MessageFields.FIELDS after the
                // field name.
                Object[] objArr = {"bitField0_", "errorType_", MessageFields.FIELDS};
                ErrorInfo errorInfo = DEFAULT_INSTANCE;
                return new RawMessageInfo(errorInfo, "", objArr);
            case 3:
                return new ErrorInfo();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            // Code 5 gives the shared default; codes outside 2 to 5 return null.
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
