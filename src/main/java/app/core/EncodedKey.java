/*
 * Pairs a key domain with raw key bytes; the base class gets the flag false.
 */
package app.core;

public final class EncodedKey extends KeyParamsBase {
    public final byte[] key;

    public EncodedKey(KeyDomain keyDomain, byte[] bArr) {
        super(keyDomain, false);
        this.key = ByteArrays.cloneOf(bArr);
    }
}
