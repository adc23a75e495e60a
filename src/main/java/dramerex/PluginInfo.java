/*
 * Message-style record of a plugin's name, state and index. Its default instance is built once in
 * the static block and registered there through cu0.a.
 */
package dramerex;

import app.core.ArrayUtils;
import app.core.oy2;

public final class PluginInfo extends cu0 {
    private int bitField0_;
    private int pluginIndex_;
    private int pluginState_;
    private String pluginName_ = "";
    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;
    public static final int STATE_FAILED = 3;
    private static final PluginInfo DEFAULT_INSTANCE;

    @Override
    public final Object a(int method, cu0 arg) {
        int methodIndex = ArrayUtils.methodIndex(method);
        switch (methodIndex) {
            case 2: {
                return new ps2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "pluginName_", "pluginState_", PluginStateVerifier.INSTANCE, "pluginIndex_"});
            }
            case 3: {
                return new PluginInfo();
            }
            case 4: {
                return new oy2(DEFAULT_INSTANCE);
            }
            default: {
                return null;
            }
        }
    }

    static {
        PluginInfo pluginInfo = new PluginInfo();
        DEFAULT_INSTANCE = pluginInfo;
        cu0.a(PluginInfo.class, pluginInfo);
    }
}
