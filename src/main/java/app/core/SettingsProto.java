/*
 * Message holding CPU and GPU settings, a bit field and a version, with one shared default
 * instance registered when the class loads.
 */
package app.core;

public final class SettingsProto extends ProtoMessageBase {
    private static final SettingsProto defaultInstance;
    private CpuSettings cpuSettings_;
    private GpuSettings gpuSettings_;
    private int bits_;
    private int version_;
    @Override
    public final Object dispatchMethod(int method) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 schema info, 4 a new instance, 5 a
        // builder and 6 the default instance; other codes, including 2, reach the default branch.
        switch (method-1) {
        case 0:
            return (byte) 1;
        case 2:
            Object[] objects = new Object[] {
                "",
                "",
                "",
                ProtoVerifiers.FIELD_VERIFIER,
                "",
            };
            String info = "";
            return new ProtoSchemaInfo(defaultInstance, info, objects);
        case 3:
            return new SettingsProto();
        case 4:
            return new MessageBuilder(defaultInstance);
        case 5:
            return defaultInstance;
        default:
            throw null;
        }
    }
    static {
        // The default instance is created and registered before any dispatch call can return it.
        SettingsProto instance = new SettingsProto();
        defaultInstance = instance;
        ProtoMessageBase.registerDefault(SettingsProto.class, defaultInstance);
    }
}
