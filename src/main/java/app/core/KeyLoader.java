package app.core;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Turns key source data into JDK keys; only private key loading declares IOException.
 */
public interface KeyLoader {

  /**
   * Creates a public key from the given key data.
   *
   * @param keyData Key data to parse.
   *
   * @return Public key.
   */
  PublicKey loadPublicKey(PublicKeySource keyData);

  /**
   * Creates a private key from the given key data.
   *
   * @param keyData Key data to parse.
   *
   * @return Private key.
   */
  PrivateKey loadPrivateKey(PrivateKeySource keyData) throws IOException;

}
