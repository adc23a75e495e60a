/*
 * Wraps key data and parameters as a PrivateKey. Its equality and hash come from keyInfo.data
 * converted to a short array, and its encoding is rebuilt from both fields on each getEncoded
 * call.
 */
package app.core;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class EncodedPrivateKey implements Key, PrivateKey {
    /**
     * Marked transient, so default Java serialization skips both fields.
     */
    public transient KeyData keyInfo;
    public transient KeyParameters keyParams;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof EncodedPrivateKey)) {
            return false;
        }
        EncodedPrivateKey other = (EncodedPrivateKey) obj;
        short[] thisKey = ErrorCodeMapper.toShortArray(this.keyInfo.data);
        short[] otherKey = ErrorCodeMapper.toShortArray(other.keyInfo.data);
        return Arrays.equals(thisKey, otherKey);
    }

    @Override
    public final String getAlgorithm() {
        return "";
    }

    @Override
    public final byte[] getEncoded() {
        // An IOException while building the key info yields null instead of an exception.
        try {
            return ErrorCodeMapper.createKeyInfo(this.keyInfo, this.keyParams).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "";
    }

    @Override
    public final int hashCode() {
        short[] encoded = ErrorCodeMapper.toShortArray(this.keyInfo.data);
        if (encoded == null) {
            return 0;
        }
        // Seeds with length + 1, then folds each element from last to first as result * 257 XOR
        // its low 8 bits: [1, 2] gives 3, then 771 ^ 2 = 769, then 197633 ^ 1 = 197632.
        int result = encoded.length + 1;
        for (int i = encoded.length - 1; i >= 0; i--) {
            result = (result * 257) ^ (encoded[i] & 255);
        }
        return result;
    }
}
