/*
 * Immutable holder of a field, an order, a params byte sequence and a boxed cofactor. Three of
 * these are exposed through PublicKeyBase overrides; the order is exposed by none of them.
 */
package app.core;

import java.math.BigInteger;

public final class KeyParams extends PublicKeyBase
{
    public final Integer cofactor;
    public final SignatureParameters field;
    public final ByteSequence params;
    public final BigInteger order;

    public KeyParams(final SignatureParameters field, final BigInteger order, final ByteSequence params, final Integer cofactor) {
        this.field = field;
        this.order = order;
        this.params = params;
        this.cofactor = cofactor;
    }

    @Override
    public final ByteSequence getOutputPrefix() {
        return this.params;
    }

    /**
     * Returns the cofactor, which is a boxed Integer and may be null if the constructor was given
     * null.
     */
    @Override
    public final Integer getSize() {
        return this.cofactor;
    }

    @Override
    public final KeyParameters getCurveParams() {
        return this.field;
    }
}
