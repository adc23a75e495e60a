/*
 * Message type with device info, name, app info and version fields, registered once as a default
 * instance at class load. dynamicMethod dispatches on its argument to return the shared default, a
 * builder seeded from it, a fresh instance, a MessageInfo descriptor, or byte 1.
 */
package app.core;

public final class InfoMessage extends ProtoMessageBase
{
    private static final InfoMessage DEFAULT_INSTANCE;
    private int bitField0$;
    private DeviceInfo deviceInfo;
    private String name;
    private AppInfo appInfo;
    private String version;

    /**
     * Both string fields start as empty strings, so neither is null after construction.
     */
    public InfoMessage() {
        this.name = "";
        this.version = "";
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Tracing the switch: n = 6 hits case 5 and returns the default instance, and n = 1 hits
        // case 0 and returns byte 1. n = 2, or any value outside 1 to 6, reaches throw null, which
        // raises NullPointerException.
        switch (n - 1) {
            case 5: {
                return InfoMessage.DEFAULT_INSTANCE;
            }
            case 4: {
                return new InfoMessageBuilder(InfoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                return new InfoMessage();
            }
            case 2: {
                return new MessageInfo(InfoMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "" });
            }
            case 0: {
                return (byte)1;
            }
            default: {
                throw null;
            }
        }
    }

    static {
        // The default instance is created and registered in one step during class initialisation,
        // before any dynamicMethod call can return it.
        ProtoMessageBase.registerDefaultInstance(InfoMessage.class, DEFAULT_INSTANCE = new InfoMessage());
    }
}
