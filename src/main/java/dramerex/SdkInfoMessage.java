/*
 * Defines a protocol-buffer-style message whose schema is described at runtime: field number
 * constants, backing fields with defaults, and one shared default instance registered with
 * ProtoMessage. dynamicMethod answers the runtime's requests by ordinal. It returns the field
 * layout for 2, a new empty message for 3, a builder for 4 and the default instance for 5, and
 * null for any other ordinal.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;
import app.core.ProtoList;

public final class SdkInfoMessage extends ProtoMessage {

    public static final int DEBUG_ONLY_VERSION_FIELD_NUMBER = 10;

    private static final SdkInfoMessage DEFAULT_INSTANCE;

    public static final int APP_NAME_FIELD_NUMBER = 9;

    public static final int BLOB_FIELD_NUMBER = 2;

    public static final int BLOB_SET_FIELD_NUMBER = 3;

    public static final int COMPAT_INFO_FIELD_NUMBER = 8;

    public static final int PLUGIN_SETS_FIELD_NUMBER = 4;

    public static final int VELOUR_SDK_INT_FIELD_NUMBER = 5;

    public static final int VERSION_FIELD_NUMBER = 1;

    private int bitField0_;

    private CompatInfo compatInfo_;

    private ProtoList pluginSets_;

    private String appName_ = "";

    private String version_ = "";

    private ProtoList blob_ = ObjectArrayList.EMPTY_LIST;

    private ProtoList blobSet_;

    private int velourSdkInt_ = -1;

    private String debugOnlyVersion_ = "";

    static {
        // The default instance is created and registered once, at class load, so it exists before
        // dynamicMethod can hand it out.
        SdkInfoMessage SdkInfoMessage = new SdkInfoMessage();
        DEFAULT_INSTANCE = SdkInfoMessage;
        ProtoMessage.registerDefaultInstance(SdkInfoMessage.class, SdkInfoMessage);
    }

    public SdkInfoMessage() {
        ProtoList emptyList = ObjectArrayList.EMPTY_LIST;
        this.blobSet_ = emptyList;
        this.pluginSets_ = emptyList;
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        int i2 = AppUtils.methodOrdinal(i);
        switch (i2) {
            case 2:
                // Field names are given as strings and must match the private field names above
                // exactly, with the presence bit field first; each repeated message field is
                // followed by its element class.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "version_", "blob_", Blob.class, "blobSet_", BlobSet.class, "velourSdkInt_", "appName_", "pluginSets_", PluginSet.class, "debugOnlyVersion_", "compatInfo_"});
            case 3:
                return new SdkInfoMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
