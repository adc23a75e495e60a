/*
 * Message type holding a long and an int. Its dynamicMethod answers keys 1, 3, 4, 5 and 6 with, in
 * turn, an initialized marker, its layout info, a new instance, a builder and the shared default,
 * which is registered when the class loads.
 */
package app.core;

public final class ProtoLongRecord extends ProtoMessageBase
{
    private long zze;
    private int zzd;

    @Override
    public final Object dynamicMethod(final int key) {
        return switch (key - 1) {
            case 0 -> (byte) 1;
            case 2 -> new MessageInfo(DEFAULT_INSTANCE, "",
                            new Object[]{"", ""});
            case 3 -> new ProtoLongRecord();
            case 4 -> new GenericBuilder(DEFAULT_INSTANCE);
            case 5 -> DEFAULT_INSTANCE;
            default -> throw null;
        };
    }

    private static final ProtoLongRecord DEFAULT_INSTANCE = new ProtoLongRecord();

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoLongRecord.class, DEFAULT_INSTANCE);
    }
}
