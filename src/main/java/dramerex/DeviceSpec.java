/*
 * A protobuf-style message with a display's density, width and height in pixels, a list of
 * supported ABIs and a bitField0_ word. A default instance is created and registered when the
 * class loads, and dynamicMethod returns metadata, new instances, a generic MessageBuilder or that
 * default, depending on the ordinal.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;
import app.core.ProtoList;

public final class DeviceSpec extends ProtoMessage {

    public static final int DENSITY_DPI_FIELD_NUMBER = 1;
    private int bitField0_;
    private int densityDpi_;

    public static final int WIDTH_PIXELS_FIELD_NUMBER = 2;
    private int widthPixels_;

    public static final int HEIGHT_PIXELS_FIELD_NUMBER = 3;
    private int heightPixels_;

    public static final int SUPPORTED_ABI_FIELD_NUMBER = 4;
    /**
     * The repeated field starts as the shared empty list rather than null.
     */
    private ProtoList supportedAbi_ = ObjectArrayList.EMPTY_LIST;

    private static final DeviceSpec DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        int ordinal = AppUtils.toMethodOrdinal(i);
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal == 5) {
                    return DEFAULT_INSTANCE;
                }
                if (ordinal != 4) {
                    return null;
                }
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
            return new DeviceSpec();
        }
        // bitField0_ comes first, followed by the fields in field-number order 1 to 4.
        Object[] objArr = {"bitField0_", "densityDpi_", "widthPixels_", "heightPixels_", "supportedAbi_"};
        DeviceSpec deviceSpec = DEFAULT_INSTANCE;
        return new RawMessageInfo(deviceSpec, "", objArr);
    }

    static {
        DeviceSpec deviceSpec = new DeviceSpec();
        DEFAULT_INSTANCE = deviceSpec;
        ProtoMessage.registerDefaultInstance(DeviceSpec.class, deviceSpec);
    }

}
