/*
 * Element of the binary field with 233-bit elements, stored as four 64-bit words of polynomial
 * bits. Addition is word-wise XOR, while squaring, multiplication and inversion hand the reduction
 * work to FileUtils routines writing into fresh four-word arrays, so each operation returns a new
 * element.
 */
package app.core;

import java.math.BigInteger;

public final class Sect233FieldElement extends BinaryFieldBase
{
    /**
     * Four words hold the 233 bits; the long[] constructor keeps the array it is given.
     */
    public final long[] values;

    public Sect233FieldElement(BigInteger bigInteger) {
        super(8);
        // Accepts only 0 ≤ x < 2^233: 2^233 has bitLength 234 and is rejected, as are null and
        // negatives.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.bitLength() > 233) {
            Log2.invalidArgument("x value invalid for SecT233FieldElement");
            throw null;
        }
        this.values = LongArrayConverter.fromBigInteger(233, bigInteger);
    }

    public Sect233FieldElement(long[] array) {
        super(8);
        this.values = array;
    }

    @Override
    public final CurveFieldElement square() {
        final long[] array = new long[4];
        FileUtils.squareFieldElement(this.values, array);
        return new Sect233FieldElement(array);
    }

    @Override
    public final BigInteger toBigInteger() {
        return ErrorCodeMapper.toBigInteger(this.values);
    }

    @Override
    public final CurveFieldElement add(CurveFieldElement other) {
        final long[] values = ((Sect233FieldElement) other).values;
        final long[] values2 = this.values;
        // Addition in characteristic 2 is XOR of coefficients, needing no carry or reduction.
        return new Sect233FieldElement(new long[] { values2[0] ^ values[0], values2[1] ^ values[1], values2[2] ^ values[2], values2[3] ^ values[3] });
    }

    @Override
    public final boolean equals(Object o) {
        return o == this || (o instanceof Sect233FieldElement && ErrorCodeMapper.arraysEqual(this.values, ((Sect233FieldElement) o).values));
    }

    @Override
    public final int hashCode() {
        // Equal words give equal hashes, matching equals; a fixed constant is XORed in.
        return ErrorCodeMapper.hashOf(this.values, 4) ^ 0x238DDA;
    }

    @Override
    public final CurveFieldElement divide(CurveFieldElement other) {
        return this.multiply(other.invert());
    }

    @Override
    public final CurveFieldElement invert() {
        final long[] array = new long[4];
        final long[] values = this.values;
        // Zero has no inverse, so it is rejected before the exponent chain.
        if (ErrorCodeMapper.isZero(values)) {
            Logger2.fail();
            return null;
        }
        // Inverts via x^(2^233−2). The chain builds x^(2^k−1) for k = 2, 3, 6, 7, 14, 28, 29, 58,
        // 116, 232: squaring x^(2^29−1) 29 times then multiplying by it gives x^(2^58−1); the
        // final squaring turns 2^232−1 into 2^233−2.
        final long[] array2 = new long[4];
        final long[] array3 = new long[4];
        FileUtils.squareFieldElement(values, array2);
        FileUtils.multiplyFieldElements(array2, values, array2);
        FileUtils.squareFieldElement(array2, array2);
        FileUtils.multiplyFieldElements(array2, values, array2);
        FileUtils.squareFieldElementRepeated(3, array2, array3);
        FileUtils.multiplyFieldElements(array3, array2, array3);
        FileUtils.squareFieldElement(array3, array3);
        FileUtils.multiplyFieldElements(array3, values, array3);
        FileUtils.squareFieldElementRepeated(7, array3, array2);
        FileUtils.multiplyFieldElements(array2, array3, array2);
        FileUtils.squareFieldElementRepeated(14, array2, array3);
        FileUtils.multiplyFieldElements(array3, array2, array3);
        FileUtils.squareFieldElement(array3, array3);
        FileUtils.multiplyFieldElements(array3, values, array3);
        FileUtils.squareFieldElementRepeated(29, array3, array2);
        FileUtils.multiplyFieldElements(array2, array3, array2);
        FileUtils.squareFieldElementRepeated(58, array2, array3);
        FileUtils.multiplyFieldElements(array3, array2, array3);
        FileUtils.squareFieldElementRepeated(116, array3, array2);
        FileUtils.multiplyFieldElements(array2, array3, array2);
        FileUtils.squareFieldElement(array2, array);
        return new Sect233FieldElement(array);
    }

    @Override
    public final boolean isOne() {
        return ErrorCodeMapper.isOne(this.values);
    }

    @Override
    public final boolean isZero() {
        return ErrorCodeMapper.isZero(this.values);
    }

    @Override
    public final CurveFieldElement multiply(CurveFieldElement other) {
        final long[] array = new long[4];
        FileUtils.multiplyFieldElements(this.values, ((Sect233FieldElement) other).values, array);
        return new Sect233FieldElement(array);
    }
}
