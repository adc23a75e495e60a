/*
 * Checks a signed program's envelope bytes against up to two signature verifiers that are built on
 * first use. verifySignature calls the synchronized initVerifiers, then tries the primary
 * verifier. If the primary is missing, rejects, or setup threw, it tries the fallback. It returns
 * true on the first successful verify and false when neither succeeds.
 */
package dramerex;

import app.core.Base64Codec;
import app.core.CryptoRegistry;
import app.core.KeysetParser;
import app.core.SignatureVerifier;

import java.security.GeneralSecurityException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProgramVerifier {
    /**
     * Set only after both verifiers are built, so a failed setup is attempted again on the next
     * call.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public SignatureVerifier primaryVerifier = null;
    public SignatureVerifier fallbackVerifier = null;

    public final boolean verifySignature(SignedProgram program) {
        byte[] contentBytes = program.getEnvelope().getBody().getContent().toByteArray();
        byte[] headerBytes = program.getEnvelope().getHeader().toByteArray();
        try {
            initVerifiers();
            SignatureVerifier primary = primaryVerifier;
            if (primary == null) {
                throw new GeneralSecurityException();
            }
            // verify receives the body content first and the envelope header second, and the
            // fallback is given the same pair.
            primary.verify(contentBytes, headerBytes);
            return true;
        } catch (GeneralSecurityException e) {
            try {
                SignatureVerifier fallback = fallbackVerifier;
                if (fallback != null) {
                    fallback.verify(contentBytes, headerBytes);
                    return true;
                }
            } catch (GeneralSecurityException e2) {
            }
            return false;
        }
    }

    /**
     * synchronized keeps concurrent first calls from building the verifiers twice. Any exception
     * during registration or parsing is rethrown as GeneralSecurityException, which
     * verifySignature handles like a failed primary check.
     */
    public final synchronized void initVerifiers() throws GeneralSecurityException {
        if (this.initialized.get()) {
            return;
        }
        try {
            CryptoRegistry.register();
            String str = new String(Base64Codec.decode("", false));
            this.primaryVerifier = (SignatureVerifier) KeysetParser.parse(str).getPrimitive();
            String str2 = new String(Base64Codec.decode("", false));
            this.fallbackVerifier = (SignatureVerifier) KeysetParser.parse(str2).getPrimitive();
            this.initialized.set(true);
        } catch (Exception e) {
            throw new GeneralSecurityException("Failed to verify program", e);
        }
    }
}
