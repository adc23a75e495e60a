/*
 * Message class whose single default instance is built and registered with ProtoMessageBase when
 * the class loads; dynamicMethod answers generic requests by numeric code.
 */
package app.core;

public final class DeviceProfile extends ProtoMessageBase {
    private static final DeviceProfile DEFAULT_INSTANCE;
    private int zzd;
    private int zze;
    private boolean zzf;
    private boolean zzg;
    private int zzh;
    private int zzi;
    private int zzj;

    static {
        DeviceProfile deviceProfile = new DeviceProfile();
        DEFAULT_INSTANCE = deviceProfile;
        ProtoMessageBase.registerDefaultInstance(DeviceProfile.class, deviceProfile);
    }

    /**
     * Codes are shifted down by one: 1 gives byte 1, 3 message metadata, 4 a new empty message, 5
     * a builder seeded with the default instance, and 6 that default instance. Any other code,
     * including 2, reaches throw null and raises NullPointerException.
     */
    @Override
    public final Object dynamicMethod(int i) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", EnumVerifiers.MODE_VERIFIER, "", "", "", EnumVerifiers.TYPE_VERIFIER, "", EnumVerifiers.STATE_VERIFIER, "", EnumVerifiers.LEVEL_VERIFIER});
        }
        if (i2 == 3) {
            return new DeviceProfile();
        }
        if (i2 == 4) {
            return new DeviceProfileBuilder(DEFAULT_INSTANCE);
        }
        if (i2 == 5) {
            return DEFAULT_INSTANCE;
        }
        throw null;
    }
}
