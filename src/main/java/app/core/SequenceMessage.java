package app.core;

import java.io.IOException;

/**
 * ASN.1 sequence whose elements encode under tag 48, the constructed SEQUENCE tag. It converts
 * into set, bit string and octet string forms built from the same elements.
 */
public final class SequenceMessage extends AsnSequence {
    public SequenceMessage() {
    }

    @Override
    public final AsnSet toSet() {
        return new ConstructedSet(false, this.elements);
    }

    public SequenceMessage(AsnElement element) {
        super(element);
    }

    @Override
    public final AsnBitString toBitString() {
        return new ConstructedBitString(bitStrings());
    }

    public SequenceMessage(AsnElementList elementList) {
        super(elementList);
    }

    @Override
    public final void encode(AsnOutputStream out, boolean withTag) throws IOException {
        out.writeElements(withTag, 48, this.elements);
    }

    @Override
    public final AsnObject toOctetString() {
        // The octet strings are passed both flattened and as the separate array.
        AsnObject[] octetStrings = octetStrings();
        return new ConstructedOctetString(ConstructedOctetString.flatten(octetStrings), octetStrings);
    }

    @Override
    public final int encodedLength(boolean withTag) {
        // The length starts from a fixed 4 bytes with the tag, or 3 without, then adds each
        // element's primitive encoding with its own tag; two 5-byte elements with withTag true
        // give 14.
        int i = withTag ? 4 : 3;
        int length = this.elements.length;
        for (int index = 0; index < length; index++) {
            i += this.elements[index].toPrimitive().encodedLength(true);
        }
        return i;
    }
}
