/*
 * Binary-field curve of field size 193 with cofactor 2; its only supported coordinate system is 6.
 * Points are BinarySpec objects over BinaryFieldElement coordinates, each built with 9 as the last
 * argument. The null-coordinate point made in the constructor serves as infinity.
 */
package app.core;

import java.math.BigInteger;

public final class Sect193Curve extends CurveBase {
    public final BinarySpec pointSpec;

    static {
        BigInteger xValue = CurveConstants.DEFAULT_X;
        // At class load, DEFAULT_X must be nonnegative and at most 193 bits long before it is
        // converted to words. Otherwise throwIllegalArgument is called with the message.
        if (xValue != null && xValue.signum() >= 0 && xValue.bitLength() <= 193) {
            NatMath.toWords(193, xValue);
        } else {
            Log2.throwIllegalArgument("x value invalid for SecT193FieldElement");
        }
    }

    public Sect193Curve() {
        super(193, 15, 0, 0);
        // This null-coordinate point is the one shared instance that getInfinity returns.
        this.pointSpec = new BinarySpec(this, null, null, 9);

        this.coefficientA = new BinaryFieldElement(new BigInteger(1, HexCodec.decodeHex(
                "")));
        this.coefficientB = new BinaryFieldElement(new BigInteger(1, HexCodec.decodeHex(
                "")));
        this.order = new BigInteger(1, HexCodec.decodeHex(
                ""));
        this.cofactor = BigInteger.valueOf(2);
        this.coordinateSystem = 6;
    }

    @Override
    public final CurveBase cloneCurve() {
        return new Sect193Curve();
    }

    @Override
    public final BaseSpec createPoint(CoroutineUtils coroutineUtils, CoroutineUtils coroutineUtils2) {
        return new BinarySpec(this, coroutineUtils, coroutineUtils2, 9);
    }

    @Override
    public final CoroutineUtils fromBigInteger(BigInteger bigInteger) {
        return new BinaryFieldElement(bigInteger);
    }

    @Override
    public final int getFieldSize() {
        return 193;
    }

    @Override
    public final BaseSpec getInfinity() {
        return this.pointSpec;
    }

    @Override
    public final boolean supportsCoordinates(int i) {
        return i == 6;
    }
}
