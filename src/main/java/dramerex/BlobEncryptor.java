/*
 * Encrypts a string into one URL-safe Base64 token, using a fresh 128-bit AES key and a fresh
 * HmacSHA1 key on every call. The two keys are packed into an EncryptionKeyBundle proto, which is
 * encrypted with an RSA public key read from configuration. The content is encrypted under the AES
 * key and authenticated with the HMAC key. encryptBlob runs inside a trace. Cryptographic failures
 * become error results that are reported, and anything that escapes that handling is recorded on
 * the trace and rethrown as an SDK exception.
 */
package dramerex;

import android.util.Base64;

import app.core.AbortException;
import app.core.AdResult;
import app.core.ArrayUtils;
import app.core.Decoder;
import app.core.DefaultContext;
import app.core.FreqMath;
import app.core.PassThroughException;
import app.core.TextCharsets;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;

public final class BlobEncryptor {

    /**
     * Configuration source; the RSA public key and its five-byte key hash are both looked up here
     * on every call.
     */
    public final CsrbConfig adContext;

    public BlobEncryptor(CsrbConfig adContext) {
        this.adContext = adContext;
    }

    /**
     * Returns SuccessResult with the token, or MessageError/ExceptionError. The token is keyHash
     * (5 bytes) + RSA-encrypted key bundle + digest + IV (16 bytes) + ciphertext + HMAC (20
     * bytes); the HMAC covers only digest, IV and ciphertext.
     */
    public final AdResult encryptBlob(String plainText) throws InternalSdkException {
        WeakHashMap activeTraces = TraceManager.activeTraces;
        TraceDispatcher scope = TraceManager.startTrace(CuiName.CUI_NAME_BLOB_ENCRYPTION, DefaultContext.INSTANCE, true);
        AdResult result;
        try {
            try {
                KeyGenerator aesKeyGen = KeyGenerator.getInstance("AES");
                // 128 bits gives the 16-byte encoding the next check requires; a missing encoding
                // or any other length ends in MessageError code 1 rather than an exception.
                aesKeyGen.init(128);
                Key aesKey = aesKeyGen.generateKey();
                byte[] aesKeyEncoded = aesKey.getEncoded();
                if (aesKeyEncoded == null || aesKeyEncoded.length != 16) {
                    Integer size = aesKeyEncoded != null ? Integer.valueOf(aesKeyEncoded.length) : null;
                    result = new MessageError(1, "Encoded symmetric key had unexected length: " + size);
                } else {
                    Cipher cipher = Cipher.getInstance("");
                    // Mode 1 is Cipher.ENCRYPT_MODE; no IV is passed, so the provider generates
                    // one, and it must be 16 bytes because the token layout reserves exactly 16
                    // for it.
                    cipher.init(1, aesKey);
                    byte[] iv = cipher.getIV();
                    if (iv.length != 16) {
                        result = new MessageError(1, "iv had unexpected length: " + iv.length);
                    } else {
                        // The whole plaintext is encrypted in one doFinal call; a null plainText
                        // throws here and is caught below as ExceptionError.
                        byte[] plainBytes = plainText.getBytes(TextCharsets.DEFAULT);
                        byte[] encrypted = cipher.doFinal(plainBytes);
                        KeyGenerator hmacKeyGen = KeyGenerator.getInstance("HmacSHA1");
                        hmacKeyGen.init(128);
                        Key hmacKey = hmacKeyGen.generateKey();
                        byte[] hmacKeyEncoded = hmacKey.getEncoded();
                        if (hmacKeyEncoded == null || hmacKeyEncoded.length != 16) {
                            Integer size2 = hmacKeyEncoded != null ? Integer.valueOf(hmacKeyEncoded.length) : null;
                            result = new MessageError(1, "Hmac is unexpected size: " + size2);
                        } else {
                            // The value from FreqMath.computeSha1 over both key encodings leads
                            // the authenticated section; a null result becomes MessageError
                            // instead of continuing.
                            byte[] hmacHash = FreqMath.computeSha1(aesKeyEncoded, hmacKeyEncoded);
                            if (hmacHash == null) {
                                result = new MessageError(1, "Unable to compute sha1 of symmetric key.");
                            } else {
                                // Reads the IV from the already initialised cipher, so it is the
                                // same 16-byte IV checked above, placed between the digest and the
                                // ciphertext.
                                byte[] cipherIv = cipher.getIV();
                                byte[] headerAndIv = ArrayUtils.concat(hmacHash, cipherIv);
                                byte[] headerIvAndContent = ArrayUtils.concat(headerAndIv, encrypted);

                                String rsaPublicKeyBase64 = (String) this.adContext.lookup(
                                        "gads:gads:blob_encryption_public_key", "",
                                        FlagKeys.FLAG_KEY_5);
                                // Flag 8 is Base64.URL_SAFE, so the configured key must be
                                // URL-safe Base64 of an X.509 public key; malformed text throws
                                // and ends as ExceptionError.
                                byte[] rsaKeyBytes = Base64.decode(rsaPublicKeyBase64, 8);
                                KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
                                PublicKey rsaPublicKey = rsaKeyFactory.generatePublic(
                                        new X509EncodedKeySpec(rsaKeyBytes));
                                // With OAEP over SHA-1 the input may be at most the modulus size
                                // minus 42 bytes, and the serialized bundle must fit; a 2048-bit
                                // key turns it into 256 bytes.
                                Cipher rsaCipher = Cipher.getInstance("RSA/None/OAEPwithSHA-1andMGF1Padding");
                                rsaCipher.init(1, rsaPublicKey);

                                // Build protobuf message
                                MessageBuilder protoBuilder = EncryptionKeyBundle.newBuilder();
                                LiteralByteString aesKeyBs = ProtoBytes.copyOf(aesKeyEncoded, 0, aesKeyEncoded.length);
                                // copyOnWrite runs before every change to protoBuilder.instance so
                                // the builder never mutates an instance that may already be
                                // shared.
                                protoBuilder.copyOnWrite();
                                ((EncryptionKeyBundle) protoBuilder.instance).setSymmetricKey(aesKeyBs);
                                LiteralByteString hmacKeyBs = ProtoBytes.copyOf(hmacKeyEncoded, 0, hmacKeyEncoded.length);
                                protoBuilder.copyOnWrite();
                                ((EncryptionKeyBundle) protoBuilder.instance).setHmacKey(hmacKeyBs);
                                protoBuilder.copyOnWrite();
                                EncryptionKeyBundle bundle = (EncryptionKeyBundle) protoBuilder.instance;
                                EncryptionKeyBundle.setFirstOptionalField(bundle);
                                EncryptionKeyBundle.setBitField(bundle, EncryptionKeyBundle.getBitField(bundle) | 1);
                                EncryptionKeyBundle proto = (EncryptionKeyBundle) protoBuilder.build();

                                // Only the key bundle goes through RSA, so the content length is
                                // not bounded by the RSA key size.
                                byte[] encryptedProto = rsaCipher.doFinal(proto.toByteArray());
                                String defaultHash = Base64.encodeToString(new byte[0], 0);
                                // Flag 11 is URL_SAFE | NO_WRAP | NO_PADDING; the decoded value
                                // must be exactly 5 bytes, and any other length yields
                                // MessageError code 1.
                                byte[] keyHashBytes = Base64.decode(
                                        (String) this.adContext.lookup(
                                                "gads:blob_encryption_public_key_first_hashed_bytes",
                                                defaultHash,
                                                FlagKeys.FLAG_KEY_5), 11);
                                if (keyHashBytes.length != 5) {
                                    result = new MessageError(1,
                                            "sha1 has of public key has unexpected size: " + keyHashBytes.length + "}");
                                } else {
                                    // Concatenate: keyHash + encryptedProto + headerIvAndContent
                                    byte[] outputWithHeader = ArrayUtils.concat(
                                            ArrayUtils.concat(keyHashBytes, encryptedProto), headerIvAndContent);

                                    // Append HMAC-SHA1
                                    Mac hmac = Mac.getInstance("HmacSHA1");
                                    // The MAC key is the same one carried inside the RSA-wrapped
                                    // bundle, so a receiver can check the MAC only after
                                    // unwrapping the bundle.
                                    hmac.init(hmacKey);
                                    byte[] macResult = hmac.doFinal(headerIvAndContent);

                                    byte[] finalOutput = ArrayUtils.concat(outputWithHeader, macResult);
                                    String base64Result = Base64.encodeToString(finalOutput, 11);
                                    result = new SuccessResult(base64Result);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from key generation, encryption or key parsing becomes
                // ExceptionError with arguments 0, null and 6 instead of propagating.
                result = new ExceptionError(e, 0, null, 6);
            }
            // Only ResultWithCode instances reach ErrorReporter, and this happens before
            // scope.close, so the report falls inside the trace.
            if (result instanceof ResultWithCode) {
                ErrorReporter.report((ResultWithCode) result, false);
            }
        } catch (Throwable th) {
            // Record the failure on the trace, then rethrow it as an SDK exception
            try {
                // The trace is marked failed before any rethrow, so every escaping Throwable is
                // recorded, including pass-through ones.
                scope.markFailed(th);
                if (th instanceof PassThroughException) {
                    throw th;
                }
                // Abort and cancellation are not sent to reportException; they are only wrapped in
                // their own SDK exception types.
                if (!(th instanceof AbortException) && !(th instanceof CancellationException)) {
                    scope.reportException(th);
                }
                if (th instanceof AbortException) {
                    throw new AbortedOperationException((AbortException) th);
                }
                if (th instanceof CancellationException) {
                    throw new CancelledOperationException((CancellationException) th);
                }
                // Existing SdkExceptions pass through unchanged; everything else is wrapped in
                // InternalSdkException, the type the method declares.
                if (th instanceof SdkException) {
                    throw th;
                }
                throw new InternalSdkException(th);
            } catch (Throwable closeCause) {
                try {
                    throw closeCause;
                } finally {
                    Decoder.closeFinally(scope, closeCause);
                }
            }
        }
        scope.close();
        return result;
    }
}
