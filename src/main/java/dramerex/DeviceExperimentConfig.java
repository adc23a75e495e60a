/*
 * A protobuf-lite message whose runtime behaviour is driven through dynamicMethod: the runtime
 * asks it for schema info, new instances, builders and the default instance by method index.
 * parseFrom decodes bytes using the shared default instance as a template and checks
 * initialization before returning.
 */
package dramerex;

import app.core.AppUtils;
import app.core.LiteBuilder;
import app.core.LongValues;
import app.core.ProtoList;

public final class DeviceExperimentConfig extends ProtoMessage {

    /**
     * These constants are the wire tags and do not follow declaration order; for example, config
     * time is tag 13 while device properties is tag 1.
     */
    public static final int CONFIG_TIME_FIELD_NUMBER = 13;
    public static final int DEVICE_PROPERTIES_FIELD_NUMBER = 1;
    public static final int VERSION_INFO_FIELD_NUMBER = 2;
    public static final int EXPERIMENT_ID_FIELD_NUMBER = 3;
    public static final int SERVER_TOKEN_FIELD_NUMBER = 10;
    public static final int GZIP_COMPRESSED_FIELD_NUMBER = 7;
    public static final int TRIGGER_EXPERIMENT_ID_FIELD_NUMBER = 4;
    public static final int DOWNLOADED_BLOB_FIELD_NUMBER = 5;
    public static final int OVERRIDE_ZWIEBACK_NID_FIELD_NUMBER = 9;
    public static final int EXTERNAL_CLIENT_EXPERIMENT_IDS_FIELD_NUMBER = 15;
    private static final DeviceExperimentConfig DEFAULT_INSTANCE;
    private int bitField0_;
    private long configTimeUsec_;
    private DeviceProperties deviceProperties_;
    private ExternalExperimentIds externalClientExperimentIds_;
    private VersionInfo versionInfo_;
    /**
     * -1 marks the packed size of experimentId_ as not yet computed; the trigger list has its own
     * cache below.
     */
    private int experimentIdMemoizedSerializedSize = -1;
    private int triggerExperimentIdMemoizedSerializedSize = -1;
    private ProtoBytes gzipCompressed_ = ProtoBytes.EMPTY;
    /**
     * Field initializers run in order, so triggerExperimentId_ gets this same empty list
     * reference, and downloadedBlob_ likewise shares serverToken_'s empty list.
     */
    private LongValues experimentId_ = LongValueArray.EMPTY_LIST;
    private LongValues triggerExperimentId_ = experimentId_;
    private ProtoList serverToken_ = ObjectArrayList.EMPTY_LIST;
    private String overrideZwiebackNid_ = "";
    private ProtoList downloadedBlob_ = serverToken_;

    public static DeviceExperimentConfig parseFrom(byte[] bArr, ExtensionRegistry extensionRegistry) {
        // Reads the whole array using DEFAULT_INSTANCE as the template, then passes the result to
        // checkMessageInitialized before returning it.
        DeviceExperimentConfig config = (DeviceExperimentConfig) ProtoMessage.parsePartialFrom(DEFAULT_INSTANCE, bArr, bArr.length, extensionRegistry);
        checkMessageInitialized(config);
        return config;
    }

    @Override
    public final Object dynamicMethod(int code, ProtoMessage arg) {
        // Index 2 returns schema info listing the fields in the order the runtime reads them, with
        // BlobEntry.class right after downloadedBlob_ as its element type. Index 3 returns a new
        // empty message, 4 a builder over the default, and 5 the default itself; any other index
        // returns null.
        switch (AppUtils.toMethodIndex(code)) {
            case 2:
                return new RawMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{
                                "bitField0_",
                                "experimentId_",
                                "configTimeUsec_",
                                "triggerExperimentId_",
                                "downloadedBlob_",
                                BlobEntry.class,
                                "versionInfo_",
                                "overrideZwiebackNid_",
                                "deviceProperties_",
                                "serverToken_",
                                "gzipCompressed_",
                                "externalClientExperimentIds_"
                        });
            case 3:
                return new DeviceExperimentConfig();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Created and registered once at class load, so parseFrom and dynamicMethod can rely on
        // DEFAULT_INSTANCE being non-null.
        DeviceExperimentConfig instance = new DeviceExperimentConfig();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(DeviceExperimentConfig.class, instance);
    }
}
