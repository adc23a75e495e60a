/*
 * Field element held as eight 32-bit words, checked on entry against MODULUS and reduced with
 * NativeEventProviderHolder.PRIME. Arithmetic works on word arrays through ErrorCodeMapper and
 * DeviceUtils. Products go into 16-word buffers, NativeEventProviderHolder.reduce folds them back
 * to eight words, and every operation returns a new element.
 */
package app.core;

import java.math.BigInteger;

public final class P256FieldElement extends FieldElementBase {
    public static final BigInteger MODULUS = new BigInteger(1, HexCodec.decodeHex(""));
    public final int[] value;

    public P256FieldElement(BigInteger bigInteger) {
        super(8);
        // Null, negative and values not below MODULUS are rejected before conversion; throw null
        // raises NullPointerException if the error report returns.
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.compareTo(MODULUS) >= 0) {
            Log2.invalidArgument("x value invalid for SM2P256V1FieldElement");
            throw null;
        }
        int[] words = ErrorCodeMapper.fromBigInteger(bigInteger);
        // Reduce once when the value is not below the prime
        if ((words[7] >>> 1) >= Integer.MAX_VALUE) {
            // Reaching here means words[7] is 0xFFFFFFFE or 0xFFFFFFFF, a cheap filter before the
            // full comparison with the prime.
            int[] prime = NativeEventProviderHolder.PRIME;
            if (ErrorCodeMapper.isGreaterOrEqual(words, prime)) {
                ErrorCodeMapper.subtractFrom(prime, words);
            }
        }
        this.value = words;
    }

    @Override
    public final CoroutineUtils square() {
        int[] result = new int[8];
        int[] product = new int[16];
        ErrorCodeMapper.square(this.value, product);
        NativeEventProviderHolder.reduce(product, result);
        return new P256FieldElement(result);
    }

    @Override
    public final BigInteger toBigInteger() {
        return ErrorCodeMapper.toBigInteger(this.value);
    }

    @Override
    public final CoroutineUtils add(CoroutineUtils coroutineUtils) {
        int[] result = new int[8];
        int[] other = ((P256FieldElement) coroutineUtils).value;
        // A carry out of the eight-word add, or a sum at or above the prime, is corrected by a
        // single subtraction of the prime.
        if (ErrorCodeMapper.add(this.value, other, result) != 0
                || (result[7] >>> 1) >= Integer.MAX_VALUE && ErrorCodeMapper.isGreaterOrEqual(result, NativeEventProviderHolder.PRIME)) {
            NativeEventProviderHolder.subtractPrime(result);
        }
        return new P256FieldElement(result);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof P256FieldElement)) {
            return false;
        }
        return ErrorCodeMapper.equal(this.value, ((P256FieldElement) obj).value);
    }

    @Override
    public final int hashCode() {
        // Combines MODULUS's hash with an eight-word hash of the value, so elements equal under
        // equals hash alike.
        return MODULUS.hashCode() ^ ErrorCodeMapper.hash(8, this.value);
    }

    @Override
    public final CoroutineUtils divide(CoroutineUtils coroutineUtils) {
        int[] result = new int[8];
        int[] other = ((P256FieldElement) coroutineUtils).value;
        // Takes PRIME minus the divisor's words, multiplies that by this value and reduces the
        // 16-word product.
        DeviceUtils.subtract(NativeEventProviderHolder.PRIME, other, result);
        int[] product = new int[16];
        ErrorCodeMapper.multiply(result, this.value, product);
        NativeEventProviderHolder.reduce(product, result);
        return new P256FieldElement(result);
    }

    @Override
    public final CoroutineUtils invert() {
        int[] result = new int[8];
        int[] words = this.value;
        // The result is PRIME minus the stored words, with no multiplication involved.
        DeviceUtils.subtract(NativeEventProviderHolder.PRIME, words, result);
        return new P256FieldElement(result);
    }

    @Override
    public final boolean isZero() {
        return ErrorCodeMapper.isZero(this.value);
    }

    @Override
    public final boolean isOne() {
        return ErrorCodeMapper.isOne(this.value);
    }

    @Override
    public final CoroutineUtils multiply(CoroutineUtils coroutineUtils) {
        int[] result = new int[8];
        int[] other = ((P256FieldElement) coroutineUtils).value;
        int[] product = new int[16];
        ErrorCodeMapper.multiply(this.value, other, product);
        NativeEventProviderHolder.reduce(product, result);
        return new P256FieldElement(result);
    }

    /**
     * The array is stored without copying or range checks, so the caller must not change it
     * afterwards.
     */
    public P256FieldElement(int[] words) {
        super(8);
        this.value = words;
    }
}
