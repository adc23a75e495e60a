/*
 * Protocol-buffer-style message holding a release version string as field 1 and a repeated list of
 * PluginInfoMessage as field 2. A shared default instance is registered when the class loads.
 */
package dramerex;

import app.core.k03;
import app.core.AppUtils;
import core.MessageBuilder;

public final class ReleaseInfoMessage extends ProtoMessage {
    public static final int RELEASE_VERSION_FIELD_NUMBER = 1;
    public static final int PLUGINS_FIELD_NUMBER = 2;
    private static final ReleaseInfoMessage DEFAULT_INSTANCE = new ReleaseInfoMessage();
    private int bitField0_;
    private String releaseVersion_ = "";
    /**
     * Starts as the shared empty list, not a fresh one per instance.
     */
    private k03 plugins_ = ObjectArrayList.EMPTY_LIST;

    static {
        ProtoMessage.registerDefaultInstance(ReleaseInfoMessage.class, DEFAULT_INSTANCE);
    }

    @Override // dramerex.ProtoMessage
    public final Object dynamicMethod(int i, ProtoMessage protoMessage) {
        // Cases by ordinalOf(i): 2 returns the field table, 3 a new empty message, 4 a builder
        // over the default instance, 5 the default itself; any other case returns null.
        switch (AppUtils.ordinalOf(i)) {
            case 2:
                // field names are resolved reflectively by the message info
                Object[] objects = {"bitField0_", "releaseVersion_", "plugins_", PluginInfoMessage.class};
                ReleaseInfoMessage defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfoTable(defaultInstance, "", objects);
            case 3:
                return new ReleaseInfoMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
