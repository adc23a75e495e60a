/*
 * Message type whose dynamicMethod answers the same keys as ProtoLongRecord. Key 1 reports it
 * initialized, key 3 gives layout info that lists SchemaVerifiers.recordVerifier and
 * RecordEntry.class among its objects, key 4 a new instance, key 5 a builder and key 6 the shared
 * default.
 */
package app.core;

public final class ProtoRecord extends ProtoMessageBase
{
    private int zzd;
    private RepeatedField zzg;
    private int zzi;
    private RepeatedField zzh;
    private Object zzf;
    private int zze = 0;

    @Override
    public final Object dynamicMethod(int key) {
        switch (key - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", "", "", "", "", SchemaVerifiers.recordVerifier,
                                RecordEntry.class});
            case 3:
                return new ProtoRecord();
            case 4:
                return new GenericBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    private static final ProtoRecord DEFAULT_INSTANCE;

    static {
        // The default is created and registered in one static block, so it exists before
        // dynamicMethod can return it.
        ProtoRecord defaultInstance = new ProtoRecord();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessageBase.registerDefaultInstance(ProtoRecord.class, defaultInstance);
    }
}
