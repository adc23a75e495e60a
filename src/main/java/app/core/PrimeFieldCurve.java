/*
 * Prime-field elliptic curve over PrimeFieldElement.MODULUS with cofactor 1; its only supported
 * coordinate system is 2. Points are ExtendedSpec objects with PrimeFieldElement coordinates. The
 * instance built with null coordinates in the constructor is returned as the point at infinity.
 * randomFieldElement draws nonzero elements by rejection sampling over six 32-bit words.
 */
package app.core;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class PrimeFieldCurve extends CurveBase {
    public static final BigInteger FIELD_ORDER = PrimeFieldElement.MODULUS;

    public final ExtendedSpec pointSpec;

    public PrimeFieldCurve() {
        super(FIELD_ORDER);
        // Coordinates are left null; getInfinity returns this object.
        this.pointSpec = new ExtendedSpec(this, null, null);

        this.coefficientA = new PrimeFieldElement(new BigInteger(1, HexCodec.decodeHex(
                "")));
        this.coefficientB = new PrimeFieldElement(new BigInteger(1, HexCodec.decodeHex(
                "")));
        this.order = new BigInteger(1, HexCodec.decodeHex(
                ""));
        this.cofactor = BigInteger.valueOf(1);
        this.coordinateSystem = 2;
    }

    @Override
    public final CurveBase cloneCurve() {
        return new PrimeFieldCurve();
    }

    @Override
    public final BaseSpec createPoint(CoroutineUtils coroutineUtils, CoroutineUtils coroutineUtils2) {
        return new ExtendedSpec(this, coroutineUtils, coroutineUtils2);
    }

    @Override
    public final CoroutineUtils fromBigInteger(BigInteger bigInteger) {
        return new PrimeFieldElement(bigInteger);
    }

    @Override
    public final BaseSpec getInfinity() {
        return this.pointSpec;
    }

    @Override
    public final BigInteger getFieldModulus() {
        return FIELD_ORDER;
    }

    @Override
    public final CoroutineUtils randomFieldElement(SecureRandom secureRandom) {
        int[] ints = new int[6];
        while (true) {
            // Each draw fills 24 random bytes, which decode into six 32-bit words.
            byte[] bytes = new byte[24];
            do {
                secureRandom.nextBytes(bytes);

                ArrayFormatter.decodeInts(bytes, ints, 6);
            } while (NatMath.isLessThan(6, ints, DeviceUtils.PRIME_WORDS) == 0);

            int z = 0;
            for (int i = 0; i < 6; i++) {
                z |= ints[i];
            }
            // ORs all the words together, then folds the low bit into the shifted value. The
            // result is nonnegative, and it is nonzero exactly when some word was nonzero.
            z = (z >>> 1) | (z & 1);

            // Retry while all words are zero
            if (((z - 1) >> 31) == 0) {
                break;
            }
        }
        return new PrimeFieldElement(ints);
    }

    @Override
    public final boolean supportsCoordinates(int i) {
        return i == 2;
    }

    static {
        // Builds and discards a PrimeFieldElement from DEFAULT_X at class load. Any exception that
        // constructor throws surfaces as a class-initialization error.
        new PrimeFieldElement(CurveConstants.DEFAULT_X);
    }
}
