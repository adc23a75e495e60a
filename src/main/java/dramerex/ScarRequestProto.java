/*
 * Holds four request fields: the eviction reason and request type as ints that start at 0, and the
 * request id and agent as strings initialised to non-null values. A single default instance is
 * created and registered through cu0.a in the static block. Unlike KeyValueProto, it keeps no
 * set-bits and no initialization flag.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;

public final class ScarRequestProto extends cu0 {
    public static final int EVICTION_REASON_FIELD_NUMBER = 1;
    public static final int REQUEST_ID_FIELD_NUMBER = 2;
    public static final int SCAR_REQUEST_TYPE_FIELD_NUMBER = 3;
    public static final int REQUEST_AGENT_FIELD_NUMBER = 4;
    private static final ScarRequestProto DEFAULT_INSTANCE;
    private int evictionReason_;
    private String requestAgent_;
    private String requestId_;
    private int scarRequestType_;

    static {
        ScarRequestProto instance = new ScarRequestProto();
        DEFAULT_INSTANCE = instance;
        cu0.a(ScarRequestProto.class, instance);
    }

    public ScarRequestProto() {
        this.requestId_ = "";
        this.requestAgent_ = "";
    }

    @Override
    public final Object a(int method, cu0 argument) {
        // Only selectors 2, 3 and 4 return anything: a ps2 over the four field names in
        // field-number order, a new instance, or a MessageBuilder on the default instance. Every
        // other ordinalOf result yields null.
        switch (AppUtils.ordinalOf(method)) {
            case 2:
                return new ps2(DEFAULT_INSTANCE, "", new Object[]{"evictionReason_", "requestId_", "scarRequestType_", "requestAgent_"});
            case 3:
                return new ScarRequestProto();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
