/*
 * Protocol buffer message on the shaded Tink protobuf runtime, holding a key size and a nested
 * parameter message. The static setters write the fields directly, and the runtime reaches
 * construction, the builder, parsing and field layout through i.
 */
package app.core;

public final class KeyFormat extends com.google.crypto.tink.shaded.protobuf.b {
    public static final int KEY_SIZE_FIELD_NUMBER = 1;
    public static final int PARAMS_FIELD_NUMBER = 2;
    private static final KeyFormat DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private int keySize_;
    private KeyParams params_;

    static {
        KeyFormat keyFormat = new KeyFormat();
        DEFAULT_INSTANCE = keyFormat;
        com.google.crypto.tink.shaded.protobuf.b.u(KeyFormat.class, keyFormat);
    }

    public static KeyFormatBuilder newBuilder() {
        return (KeyFormatBuilder) DEFAULT_INSTANCE.h();
    }

    public static KeyFormat parseFrom(ByteSource input, ExtensionLookup extensions) {
        return (KeyFormat) com.google.crypto.tink.shaded.protobuf.b.s(DEFAULT_INSTANCE, input, extensions);
    }

    public static void setKeySize(KeyFormat keyFormat, int i) {
        keyFormat.keySize_ = i;
    }

    public static void setParams(KeyFormat keyFormat, KeyParams keyParams) {
        keyFormat.getClass();
        keyFormat.params_ = keyParams;
        // Bit 0 of bitField0_ records that params was set; setKeySize sets no bit.
        keyFormat.bitField0_ |= 1;
    }

    @Override
    public final Object i(int i) {
        MessageParser parser;
        // Each ordinal returns: 0 the byte 1, 2 the field layout naming bitField0_, keySize_ and
        // params_, 3 a new empty message, 4 a builder from the default, 5 the default, 6 the
        // parser; any other value throws.
        int method = StringBuilders.ordinal(i);
        if (method == 0) {
            return (byte) 1;
        }
        if (method != 2) {
            if (method == 3) {
                return new KeyFormat();
            }
            if (method == 4) {
                return new KeyFormatBuilder(DEFAULT_INSTANCE);
            }
            if (method == 5) {
                return DEFAULT_INSTANCE;
            }
            if (method != 6) {
                throw null;
            }
            // The parser is made lazily with double-checked locking on the volatile PARSER, so
            // concurrent first calls share one instance.
            MessageParser currentParser = PARSER;
            if (currentParser == null) {
                synchronized (KeyFormat.class) {
                    try {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultParser();
                            PARSER = parser;
                        }
                    } finally {
                    }
                }
                return parser;
            }
            return currentParser;
        }
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "keySize_", "params_"});
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    public final KeyParams getParams() {
        KeyParams keyParams = this.params_;
        // An unset params gives the default instance, never null.
        return keyParams == null ? KeyParams.defaultInstance() : keyParams;
    }
}
