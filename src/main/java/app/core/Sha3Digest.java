/*
 * Keccak-based SHA-3 digest whose bit length is checked at construction. digestFinal squeezes the
 * output into the caller's buffer and then resets, so one instance can produce successive digests.
 */
package app.core;

public final class Sha3Digest extends KeccakBase implements DigestCopyable {
    public Sha3Digest(int i) {
        super(checkBitLength(i), CryptoPurpose.ANY);
    }

    // Validates the bit length before the base state is set up
    private static int checkBitLength(int i) {
        // Unsupported lengths are only logged; the value is still passed on to the base
        // constructor.
        if (i != 224 && i != 256 && i != 384 && i != 512) {
            Log2.warn(MapBuilder.format(i, "'bitLength' ", " not supported for SHA-3"));
        }
        return i;
    }

    @Override
    public final DigestState copy() {
        return new Sha3Digest(this);
    }

    @Override
    public final void copyFrom(DigestState digestState) {
        copyStateFrom((Sha3Digest) digestState);
    }

    @Override
    public final String algorithmName() {
        // A bitLength of 256 yields SHA3-256.
        return "SHA3-" + this.bitLength;
    }

    @Override
    public final int digestFinal(int i, byte[] bArr) {
        checkState(2, 2);
        squeeze(i, this.bitLength, bArr);
        reset();
        return getDigestLength();
    }

    public Sha3Digest(KeccakBase keccakBase) {
        super(keccakBase);
    }
}
