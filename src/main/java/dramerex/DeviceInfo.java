/*
 * Protobuf-style message describing the device and host app, with eight fields numbered 1 to 8 and
 * a shared default instance registered at class load. dynamicMethod serves the schema, new
 * instances, builders and the default to the ProtoMessage runtime. The instance setters for
 * vmVersion, appId and hostVersion reject null and set a presence bit in bitField0_, while the
 * static setters write their scalar fields directly.
 */
package dramerex;

import android.os.Build;

import app.core.AppUtils;
import common.DeviceInfoBuilder;

import java.util.Objects;

public final class DeviceInfo extends ProtoMessage {
    private static final DeviceInfo DEFAULT_INSTANCE;
    public static final int VM_VERSION_FIELD_NUMBER = 1;
    public static final int API_LEVEL_FIELD_NUMBER = 2;
    public static final int MODEL_FIELD_NUMBER = 3;
    public static final int APP_ID_FIELD_NUMBER = 4;
    public static final int APP_VERSION_CODE_FIELD_NUMBER = 5;
    public static final int HOST_VERSION_FIELD_NUMBER = 6;
    public static final int OS_TYPE_FIELD_NUMBER = 7;
    public static final int HOST_TYPE_FIELD_NUMBER = 8;
    /**
     * Presence bits: the field numbered n uses bit 1 << (n - 1), so appId (4) is 8 and hostVersion
     * (6) is 32.
     */
    private int bitField0_;
    private ByteData vmVersion_;
    private long apiLevel_;
    private String model_;
    private String appId_;
    private long appVersionCode_;
    private String hostVersion_;
    private int osType_;
    private int hostType_;

    /**
     * Strings and bytes start as empty values, so a new message holds no nulls in those fields.
     */
    public DeviceInfo() {
        this.vmVersion_ = ByteData.EMPTY;
        this.model_ = "";
        this.appId_ = "";
        this.hostVersion_ = "";
    }

    static {
        // The default instance is created and registered once at class load; newBuilder and
        // dynamicMethod cases 4 and 5 all use it.
        DeviceInfo deviceInfo = new DeviceInfo();
        DEFAULT_INSTANCE = deviceInfo;
        ProtoMessage.registerDefaultInstance(DeviceInfo.class, deviceInfo);
    }

    // 2: message schema built from the field names, 3: new instance, 4: builder.
    @Override
    public final Object dynamicMethod(int i, ProtoMessage message) {
        switch (AppUtils.getMethodId(i)) {
            case 2:
                // The names must match the declared fields, in declaration order with bitField0_
                // first.
                Object[] fieldNames = {"bitField0_", "vmVersion_", "apiLevel_", "model_", "appId_", "appVersionCode_", "hostVersion_",
                        "osType_", "hostType_"};
                return new MessageInfoData(DEFAULT_INSTANCE, "", fieldNames);
            case 3:
                return new DeviceInfo();
            case 4:
                return new DeviceInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                // Case 5 returns the shared default; any other id yields null.
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    public static DeviceInfoBuilder newBuilder() {
        // Copies the default instance; the cast throws ClassCastException if newMutableCopy
        // returns anything but a DeviceInfoBuilder.
        return (DeviceInfoBuilder) DEFAULT_INSTANCE.newMutableCopy();
    }

    public final void setVmVersion(LiteralByteData byteString) {
        Objects.requireNonNull(byteString);
        this.bitField0_ |= 1;
        this.vmVersion_ = byteString;
    }

    /**
     * Like the other static scalar setters, this leaves bitField0_ unchanged.
     */
    public static void setApiLevel(DeviceInfo deviceInfo, long l) {
        deviceInfo.apiLevel_ = l;
    }

    public final void setModel(String string) {
        String string2 = Build.MODEL;
        Objects.requireNonNull(string2);
        this.bitField0_ |= 4;
        this.model_ = string2;
    }

    public final void setAppId(String string) {
        Objects.requireNonNull(string);
        this.bitField0_ |= 8;
        this.appId_ = string;
    }

    public static void setAppVersionCode(DeviceInfo deviceInfo, long l) {
        deviceInfo.appVersionCode_ = l;
    }

    public final void setHostVersion(String string) {
        Objects.requireNonNull(string);
        this.bitField0_ |= 32;
        this.hostVersion_ = string;
    }

    public static void setOsType(DeviceInfo deviceInfo, int n) {
        deviceInfo.osType_ = n;
    }

    public static void setHostType(DeviceInfo deviceInfo, int n) {
        deviceInfo.hostType_ = n;
    }

    /**
     * Static access to the presence bits lets code outside the class read and replace them as a
     * whole.
     */
    public static int getBitField0(DeviceInfo deviceInfo) {
        return deviceInfo.bitField0_;
    }

    public static void setBitField0(DeviceInfo deviceInfo, int n) {
        deviceInfo.bitField0_ = n;
    }
}
