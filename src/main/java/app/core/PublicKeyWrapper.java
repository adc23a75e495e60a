/*
 * PublicKey whose encoded form is computed lazily from its key material and then cached. Equality
 * and hashing both derive from getEncoded, so two wrappers with the same bytes are equal and hash
 * alike.
 */
package app.core;

import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class PublicKeyWrapper implements PublicKey, Key {
    public transient KeyMaterial keyFactory;
    public transient String algorithmName;
    /**
     * Filled on the first getEncoded call. All three fields are transient and stay out of Java
     * serialization.
     */
    public transient byte[] encodedCache;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PublicKeyWrapper) {
            PublicKeyWrapper publicKeyWrapper = (PublicKeyWrapper) obj;
            return Arrays.equals(getEncoded(), publicKeyWrapper.getEncoded());
        }
        return false;
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return this.algorithmName;
    }

    @Override // java.security.Key
    public final byte[] getEncoded() {
        if (this.encodedCache == null) {
            this.encodedCache = ThemeHelper.encode(this.keyFactory);
        }
        return ErrorCodeMapper.copyOf(this.encodedCache);
    }

    @Override // java.security.Key
    public final String getFormat() {
        return "";
    }

    @Override
    public final int hashCode() {
        return ErrorCodeMapper.hashOf(getEncoded());
    }
}
