/*
 * Exposes KeyParameters and KeyAttributes as a java.security PrivateKey. The algorithm name comes
 * from the algorithm identifier, equality and hash come from the key material bytes, and the
 * encoding comes from ErrorCodeMapper.encodeKeyInfo. Both fields are transient, so default Java
 * serialization skips them.
 */
package app.core;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class PrivateKeyWrapper implements PrivateKey, Key {
    public transient KeyParameters keyData;
    public transient KeyAttributes params;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PrivateKeyWrapper)) {
            return false;
        }
        PrivateKeyWrapper other = (PrivateKeyWrapper) obj;
        // Keys are equal when their key material bytes match; params are not compared.
        return Arrays.equals(ErrorCodeMapper.toByteArray(this.keyData.keyMaterial), ErrorCodeMapper.toByteArray(other.keyData.keyMaterial));
    }

    @Override
    public final String getAlgorithm() {
        return AlgorithmNames.nameOf(((AlgorithmId) this.keyData.algorithm).identifier);
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return ErrorCodeMapper.encodeKeyInfo(this.keyData, this.params).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null instead of an exception.
            return null;
        }
    }

    @Override
    public final String getFormat() {
        return "";
    }

    @Override
    public final int hashCode() {
        return ErrorCodeMapper.hashOf(ErrorCodeMapper.toByteArray(this.keyData.keyMaterial));
    }
}
