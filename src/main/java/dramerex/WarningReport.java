/*
 * Defines a warning report message with a warning type as field 1 and post data as field 2.
 * dynamicMethod gives the ProtoMessage machinery its default instance, field layout, new instances
 * and builders, and the static block registers the default at class load.
 */
package dramerex;

import app.core.AppUtils;
import core.WarningReportBuilder;

public final class WarningReport extends ProtoMessage {
    public static final int WARNING_TYPE_FIELD_NUMBER = 1;
    public static final int POST_DATA_FIELD_NUMBER = 2;
    private static final WarningReport DEFAULT_INSTANCE;
    private int bitField0_;
    private String postData_ = "";
    private int warningType_;

    static {
        WarningReport warningReport = new WarningReport();
        DEFAULT_INSTANCE = warningReport;
        ProtoMessage.registerDefaultInstance(WarningReport.class, warningReport);
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        int iB = AppUtils.methodIndex(i);
        if (iB == 2) {
            // EnumVerifiers.WARNING_TYPE follows warningType_ in the layout, pairing that field
            // with its enum verifier.
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "warningType_", EnumVerifiers.WARNING_TYPE, "postData_"});
        }
        if (iB == 3) {
            return new WarningReport();
        }
        if (iB == 5) {
            return DEFAULT_INSTANCE;
        }
        if (iB != 4) {
            return null;
        }
        return new WarningReportBuilder(DEFAULT_INSTANCE);
    }
}
