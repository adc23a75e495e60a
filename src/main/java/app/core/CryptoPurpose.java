/*
 * Ten values naming the purposes a cryptographic key or operation may serve.
 */
package app.core;

public enum CryptoPurpose {
    AGREEMENT, ENCRYPTION, DECRYPTION, KEYGEN, SIGNING, VERIFYING, AUTHENTICATION, VERIFICATION, PRF, ANY
}
