/*
 * Message class with an int, a nested ProtoFieldValue and a long field, registering its default
 * instance when the class loads.
 */
package app.core;

public final class RootConfig extends ProtoMessageBase {
    private static final RootConfig DEFAULT_INSTANCE;
    private int zzd;
    private ProtoFieldValue zze;
    private long zzf;

    static {
        RootConfig rootConfig = new RootConfig();
        DEFAULT_INSTANCE = rootConfig;
        ProtoMessageBase.registerDefaultInstance(RootConfig.class, rootConfig);
    }

    /**
     * Code 1 yields byte 1, 3 metadata, 4 a new instance, 5 a builder and 6 the default; code 2
     * and any unlisted code throw NullPointerException.
     */
    @Override
    public final Object dynamicMethod(int i) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        if (i2 == 3) {
            return new RootConfig();
        }
        if (i2 == 4) {
            return new RootConfigBuilder(DEFAULT_INSTANCE);
        }
        if (i2 == 5) {
            return DEFAULT_INSTANCE;
        }
        throw null;
    }
}
