/*
 * Protocol-buffer style message holding a map of pools plus a package name, version code, device
 * model, Android API level and consent-string hash, with field presence tracked in bitField0_. The
 * static block registers a shared default instance, and parseFrom decodes a message from a file
 * stream and checks that it is initialized. dynamicMethod answers the runtime's requests for the
 * schema, new instances and builders. Only setPackageName, setDeviceModelFromBuild and
 * setConsentStringHash also set presence bits.
 */
package dramerex;

import android.os.Build;

import app.core.AppUtils;
import core.ProtoBuilder;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

public final class ConsentInfo extends ProtoMessage {
    /**
     * Wire field numbers, one per stored field, in the same order the schema in dynamicMethod
     * lists the fields.
     */
    public static final int POOLS_FIELD_NUMBER = 1;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 2;
    public static final int VERSION_CODE_FIELD_NUMBER = 3;
    public static final int DEVICE_MODEL_FIELD_NUMBER = 4;
    public static final int ANDROID_API_VERSION_FIELD_NUMBER = 5;
    public static final int CONSENT_STRING_HASH_FIELD_NUMBER = 6;
    private static final ConsentInfo DEFAULT_INSTANCE = new ConsentInfo();
    private int androidApiVersion_;
    private int bitField0_;
    private String consentStringHash_;
    private String deviceModel_;
    private ToggleMap pools_;
    private String packageName_;
    private long versionCode_;

    static {
        ProtoMessage.registerDefaultInstance(ConsentInfo.class, DEFAULT_INSTANCE);
    }

    /**
     * These defaults are an empty shared pools map and empty strings, so the getters of a fresh
     * message return no nulls.
     */
    public ConsentInfo() {
        this.pools_ = ToggleMap.EMPTY_INSTANCE;
        this.packageName_ = "";
        this.deviceModel_ = "";
        this.consentStringHash_ = "";
    }

    public static ConsentInfo parseFrom(FileInputStream paramFileInputStream) {
        ProtoMessage message = ProtoMessage.parse(DEFAULT_INSTANCE, new StreamInput(paramFileInputStream), ExtensionLookup.getEmpty());
        ProtoMessage.checkInitialized(message);
        return (ConsentInfo) message;
    }

    public static int getBitField0(ConsentInfo paramConsentInfo) {
        return paramConsentInfo.bitField0_;
    }

    public static ToggleMap getPools(ConsentInfo paramConsentInfo) {
        return paramConsentInfo.pools_;
    }

    /**
     * Unlike the instance setters, these static setters leave bitField0_ unchanged.
     */
    public static void setAndroidApiVersion(ConsentInfo paramConsentInfo, int paramInt) {
        paramConsentInfo.androidApiVersion_ = paramInt;
    }

    public static void setBitField0(ConsentInfo paramConsentInfo, int paramInt) {
        paramConsentInfo.bitField0_ = paramInt;
    }

    public static void setVersionCode(ConsentInfo paramConsentInfo, long paramLong) {
        paramConsentInfo.versionCode_ = paramLong;
    }

    public static ConsentInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    // Answers schema info, a new instance or a builder depending on the requested method.
    @Override
    public final Object dynamicMethod(int paramInt, ProtoMessage paramObject) {
        switch (AppUtils.ordinalOf(paramInt)) {
            // Any code outside 2 to 5 yields null.
            default:
                return null;
            case 2:
                Object[] objects = new Object[8];
                objects[0] = "bitField0_";
                objects[1] = "pools_";
                // The map-entry descriptor follows pools_ directly and gives string keys and
                // AdResponseListsHolder values.
                objects[2] = new MapEntryInfo(FieldTypes.STRING, FieldTypes.MESSAGE, AdResponseListsHolder.getDefaultInstance());
                objects[3] = "packageName_";
                objects[4] = "versionCode_";
                objects[5] = "deviceModel_";
                objects[6] = "androidApiVersion_";
                objects[7] = "consentStringHash_";
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ConsentInfo();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final void setConsentStringHash(String paramString) {
        Objects.requireNonNull(paramString);
        // Bit 0x10 marks the hash as set. packageName uses 0x1 and deviceModel uses 0x4, so a hash
        // and a package name together give 0x11.
        this.bitField0_ |= 0x10;
        this.consentStringHash_ = paramString;
    }

    public final void setDeviceModelFromBuild(String paramString) {
        // The argument is overwritten with Build.MODEL, so the stored model is always that of the
        // running device, whatever is passed.
        paramString = Build.MODEL;
        Objects.requireNonNull(paramString);
        this.bitField0_ |= 0x4;
        this.deviceModel_ = paramString;
    }

    public final void setPackageName(String paramString) {
        this.bitField0_ |= 0x1;
        this.packageName_ = paramString;
    }

    public final int getAndroidApiVersion() {
        return this.androidApiVersion_;
    }

    public final String getConsentStringHash() {
        return this.consentStringHash_;
    }

    public final String getDeviceModel() {
        return this.deviceModel_;
    }

    public final Map asMap() {
        return Collections.unmodifiableMap(this.pools_);
    }

    public final ToggleMap getMutablePools() {
        // Copies on first write, so the shared empty map is never modified and later calls reuse
        // the copy already made.
        if (!this.pools_.mutable) {
            this.pools_ = this.pools_.mutableCopy();
        }
        return this.pools_;
    }

    public final String getPackageName() {
        return this.packageName_;
    }

    public final long getVersionCode() {
        return this.versionCode_;
    }
}
