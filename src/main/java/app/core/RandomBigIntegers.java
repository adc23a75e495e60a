/*
 * RandomBigIntegers draws uniformly random non-negative BigIntegers from a SecureRandom, either of
 * a given bit length or within an inclusive range built on top of the bit-length draw.
 */
package app.core;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class RandomBigIntegers {
    public static final BigInteger ZERO = BigInteger.valueOf(0);
    public static final BigInteger ONE = BigInteger.valueOf(1);

    static {
        BigInteger.valueOf(2);
        BigInteger.valueOf(3);
        new BigInteger("8138e8a0fcf3a4e84a771d40fd305d7f4aa59306d7251de54d98af8fe95729a1f73d893fa424cd2edc8636a6c3285e022b0e3866a565ae8108eed8591cd4fe8d2ce86165a978d719ebf647f362d33fca29cd179fb42401cbaf3df0c614056f9c8f3cfd51e474afb6bc6974f78db8aba8e9e517fded658591ab7502bd41849462f", 16);
        BigInteger.valueOf(743).bitLength();
    }

    public static BigInteger randomBits(int bitLength, SecureRandom rand) {
        if (bitLength < 1) {
            Failures.illegalArgument("bitLength must be at least 1");
            return null;
        }
        int bytes = (bitLength + 7) / 8;
        byte[] buffer = new byte[bytes];
        rand.nextBytes(buffer);
        // Clears the surplus high bits of the first byte; for bitLength 12 there are 2 bytes, the
        // mask is 255 >>> 4 = 15, and the result stays below 2^12.
        buffer[0] = (byte) (buffer[0] & (255 >>> ((bytes * 8) - bitLength)));
        return new BigInteger(1, buffer);
    }

    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom rand) {
        int cmp = min.compareTo(max);
        if (cmp >= 0) {
            if (cmp > 0) {
                Failures.illegalArgument("'min' may not be greater than 'max'");
                return null;
            }
            return min;
        } else if (min.bitLength() > max.bitLength() / 2) {
            return randomInRange(ZERO, max.subtract(min), rand).add(min);
        } else {
            for (int i = 0; i < 1000; i++) {
                BigInteger x = randomBits(max.bitLength(), rand);
                if (x.compareTo(min) >= 0 && x.compareTo(max) <= 0) {
                    return x;
                }
            }
            // After 1000 rejected draws this uses one bit fewer than max - min needs, so the
            // result is below 2^(b-1), which is at most max - min, and adding min keeps it within
            // max.
            return randomBits(max.subtract(min).bitLength() - 1, rand).add(min);
        }
    }
}
