/*
 * Holds two fields, name and value, and records each one as set in bitField0_. A single default
 * instance is created once in the static block and registered with its class through cu0.a.
 * newBuilder and the selector switch in a both build on that default instance.
 */
package dramerex;

import app.core.AppUtils;
import core.KeyValueBuilder;

public final class KeyValueProto extends cu0 {
    public static final int NAME_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static final KeyValueProto DEFAULT_INSTANCE;
    private int bitField0_;
    private sq name_;
    /**
     * Starts at 2, which is neither 0 nor 1. Selector 1 of a overwrites it with 0 for a null
     * argument and 1 otherwise, and selector 0 returns the current value boxed.
     */
    private byte memoizedIsInitialized = 2;
    private sq value_;

    static {
        KeyValueProto instance = new KeyValueProto();
        DEFAULT_INSTANCE = instance;
        cu0.a(KeyValueProto.class, instance);
    }

    public KeyValueProto() {
        sq empty = sq.b;
        this.name_ = empty;
        this.value_ = empty;
    }

    public static KeyValueBuilder newBuilder() {
        return (KeyValueBuilder) DEFAULT_INSTANCE.e();
    }

    @Override
    public final Object a(int method, cu0 argument) {
        switch (AppUtils.ordinalOf(method)) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                this.memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                return new ps2(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "name_", "value_"});
            case 3:
                return new KeyValueProto();
            case 4:
                return new KeyValueBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final void setName(qq name) {
        // Bit value 1 marks name as set, and setValue uses bit value 2, so after both setters
        // bitField0_ is 3. Neither setter checks its argument for null.
        this.bitField0_ |= 1;
        this.name_ = name;
    }

    public final void setValue(qq value) {
        this.bitField0_ |= 2;
        this.value_ = value;
    }
}
