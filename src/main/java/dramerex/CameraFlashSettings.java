/*
 * Declares a message with four int settings, front and rear camera and flash, each starting at
 * 1000 instead of zero, plus a bit field. It registers one default instance at class load and
 * answers the ProtoMessage runtime through dynamicMethod.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ProtoBuilder;

public final class CameraFlashSettings extends ProtoMessage {
    public static final int CAMERA_AUTO = 3;
    public static final int CAMERA_OFF = 2;
    public static final int CAMERA_ON = 1;
    public static final int CAMERA_UNSPECIFIED = 4;
    private static final CameraFlashSettings DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * All four setting fields share this 1000 start value, so a fresh instance from dynamicMethod
     * index 3 carries it rather than zero.
     */
    private int frontCamera_ = 1000;

    static {
        CameraFlashSettings defaultInstance = new CameraFlashSettings();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(CameraFlashSettings.class, defaultInstance);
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
            return new CameraFlashSettings();
        }
        // Each setting name is followed by FieldInfoType.FIELD_TYPE in the info array, while
        // bitField0_ stands alone.
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "frontCamera_", FieldInfoType.FIELD_TYPE, "rearCamera_", FieldInfoType.FIELD_TYPE, "frontFlash_", FieldInfoType.FIELD_TYPE, "rearFlash_", FieldInfoType.FIELD_TYPE});
    }

    private int rearCamera_ = 1000;
    private int frontFlash_ = 1000;
    private int rearFlash_ = 1000;
}
