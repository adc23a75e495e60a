/*
 * Message type with a bit field, a token source checked by EnumVerifiers.TOKEN_SOURCE_VERIFIER, a
 * millisecond time and a tokenValue_ field; the default instance is registered when the class
 * loads, and newMessageInstance returns the schema, blank messages or builders by method ordinal.
 */
package dramerex;

import app.core.AppUtils;
import app.core.MessageBuilder;

public final class TokenMessage extends ProtoMessage {
    public static final int TOKEN_SOURCE_1 = 1;
    public static final int TOKEN_SOURCE_2 = 2;
    public static final int TOKEN_SOURCE_3 = 3;
    private static final TokenMessage DEFAULT_INSTANCE = new TokenMessage();
    private int bitField0_;
    private int tokenSource_;
    private long tokenTimeMsec_;
    private sq tokenValue_;

    static {
        ProtoMessage.registerDefault(TokenMessage.class, DEFAULT_INSTANCE);
    }

    public TokenMessage() {
        // tokenValue_ starts at sq.b rather than null, and the numeric fields start at zero.
        this.tokenValue_ = sq.b;
    }

    @Override
    public final Object newMessageInstance(int v, ProtoMessage protoMessage) {
        // In the schema the verifier sits right after tokenSource_, which pairs it with that
        // field; ordinals other than 2, 3 and 4 return null.
        switch (AppUtils.methodOrdinal(v)) {
            case 2: {
                return new ps2(
                    DEFAULT_INSTANCE,
                    "", 
                    new Object[]{
                            "bitField0_", 
                            "tokenSource_", 
                            EnumVerifiers.TOKEN_SOURCE_VERIFIER,
                            "tokenTimeMsec_",
                            "tokenValue_"});
            }
            case 3: {
                return new TokenMessage();
            }
            case 4: {
                return new MessageBuilder(DEFAULT_INSTANCE);
            }
        }
        return null;
    }
}
