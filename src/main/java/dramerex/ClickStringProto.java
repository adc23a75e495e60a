/*
 * Protocol-buffer message with one string field, clickString, whose presence is tracked in bit 0
 * of bitField0_. A shared default instance is registered when the class loads, and newBuilder
 * starts from it.
 */
package dramerex;

import core.ArrayUtils;
import core.ClickStringProtoBuilder;

import java.util.Objects;

public final class ClickStringProto extends ProtoMessage {
    public static final int CLICK_STRING_FIELD_NUMBER = 1;
    private static final ClickStringProto DEFAULT_INSTANCE;
    private int bitField0_;
    private String clickString_ = "";

    static {
        ClickStringProto clickStringProto = new ClickStringProto();
        DEFAULT_INSTANCE = clickStringProto;
        ProtoMessage.registerDefault(ClickStringProto.class, clickStringProto);
    }

    public static ClickStringProtoBuilder newBuilder() {
        return (ClickStringProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object invokeMethod(int i, ProtoMessage message) {
        // After ArrayUtils.toIndex maps the code, case 2 returns a ps2 built from the default
        // instance and both field names, case 3 a new empty message, case 4 a builder, and any
        // other code returns null.
        switch (ArrayUtils.toIndex(i)) {
            case 2:
                return new ps2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "clickString_"});
            case 3:
                return new ClickStringProto();
            case 4:
                return new ClickStringProtoBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final void setClickString(String str) {
        Objects.requireNonNull(str);
        // The presence bit is set even for "", since only null is rejected.
        this.bitField0_ |= 1;
        this.clickString_ = str;
    }
}
