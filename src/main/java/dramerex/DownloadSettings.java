/*
 * A generated-style message with three fields: a download path string and two booleans for metered
 * and roaming use. The static block builds the shared default instance and registers it when the
 * class loads, so it exists before dynamicMethod can return it. dynamicMethod maps each resolved
 * operation code to the field layout, a fresh instance, a builder bound to the default, or the
 * default itself.
 */
package dramerex;

import app.core.AppUtils;
import core.MessageBuilder;

public final class DownloadSettings extends ProtoMessage {
    public static final int DOWNLOAD_PATH_FIELD_NUMBER = 1;
    public static final int METERED_ALLOWED_FIELD_NUMBER = 2;
    public static final int ROAMING_ALLOWED_FIELD_NUMBER = 3;
    private static final DownloadSettings DEFAULT_INSTANCE;
    private int bitField0_;
    private boolean meteredAllowed_;
    private boolean roamingAllowed_;
    /**
     * Starts as an empty string rather than null, so an unset path still reads as a non-null
     * value.
     */
    private String downloadPath_ = "";

    static {
        DownloadSettings downloadSettings = new DownloadSettings();
        DEFAULT_INSTANCE = downloadSettings;
        ProtoMessage.registerDefaultInstance(DownloadSettings.class, downloadSettings);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoMessage await) {
        int resolved = AppUtils.resolveMethod(method);
        // 2: message layout info, 3: new instance, 4: builder.
        switch (resolved) {
            case 2:
                // After bitField0_, the names follow field numbers 1 to 3 in order.
                Object array[] = {"bitField0_", "downloadPath_", "meteredAllowed_", "roamingAllowed_"};
                DownloadSettings downloadSettings = DEFAULT_INSTANCE;
                return new RawMessageInfo(downloadSettings, "", array);

                case 3:
                return new DownloadSettings();

                case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);

                // Code 5 returns the shared default instance; any code other than 2 to 5 yields
                // null.
                case 5:
                return DEFAULT_INSTANCE;

                default:
                return null;
        }
    }
}
