/*
 * Encodes an X.509 Subject Key Identifier extension. If no value is cached yet, encode sets the
 * extension id and wraps the key identifier's octets in a DER OCTET STRING, tag 4. The
 * CertExtension base then writes the whole extension into a temporary buffer, and that buffer is
 * copied to the output.
 */
package app.core;

import java.io.IOException;

public final class SubjectKeyIdentifierExtension extends CertExtension implements CertAttribute
{
    public KeyIdentifier keyIdentifier;
    
    @Override
    public final void encode(final DerOutput out) throws IOException {
        final DerOutput tmp = new DerOutput();
        // An existing extensionValue is reused as is, so changing keyIdentifier after the first
        // encode does not change later output. A null keyIdentifier leaves the value null.
        if (this.extensionValue == null) {
            this.extensionId = ObjectIds.SUBJECT_KEY_IDENTIFIER;
            if (this.keyIdentifier == null) {
                this.extensionValue = null;
            }
            else {
                final DerOutput keyOut = new DerOutput();
                keyOut.writeTagged((byte)4, this.keyIdentifier.octets);
                this.extensionValue = keyOut.toByteArray();
            }
        }
        this.encodeExtension(tmp);
        out.write(tmp.toByteArray());
    }
    
    @Override
    public final String getName() {
        return "SubjectKeyIdentifier";
    }
    
    @Override
    public final String toString() {
        return super.toString() + "SubjectKeyIdentifier [\n" + this.keyIdentifier + "]\n";
    }
}
