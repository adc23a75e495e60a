/*
 * Public key wrapper whose identity comes from the bytes in a transient holder. Equality and
 * hashing both convert the holder's data to bytes and compare or hash them. The algorithm name
 * comes from the holder's key parameters, and the encoded form is built by converting the holder
 * to a public key.
 */
package app.core;

import java.io.IOException;
import java.security.Key;
import java.security.PublicKey;
import java.util.Arrays;

public final class WrappedPublicKey implements PublicKey, Key {

  public transient BytesWrapper keyHolder;

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof WrappedPublicKey) {
      WrappedPublicKey other = (WrappedPublicKey) obj;
      return Arrays.equals(ErrorCodeMapper.toBytes(keyHolder.data), ErrorCodeMapper.toBytes(other.keyHolder.data));
    }
    return false;
  }

  @Override
  public final String getAlgorithm() {
    return AlgorithmNames.nameOf(((KeyParams) keyHolder.keyParams).algorithm);
  }

  @Override
  public final byte[] getEncoded() {
    try {
      return Preferences.toPublicKey(keyHolder).getEncoded();
    } catch (IOException e) {
      // A conversion failure returns null instead of throwing.
      return null;
    }
  }

  @Override
  public final String getFormat() {
    return "X.509";
  }

  @Override
  public final int hashCode() {
    return ErrorCodeMapper.hashBytes(ErrorCodeMapper.toBytes(keyHolder.data));
  }
}
