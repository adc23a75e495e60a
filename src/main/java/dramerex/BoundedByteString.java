/*
 * A byte string that views a window of a shared byte array, given by offset and length.
 * Construction, slice and substringCopy copy no bytes; each returns a view over the same array.
 * Indexes passed to byteAt, partialHash and copyBytesTo are relative to the window, and the offset
 * is added before the array is read. Equality compares ranges in place against other array-backed
 * strings and otherwise defers to the other string.
 */
package dramerex;

import app.core.LeafByteString;
import app.core.Logger2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class BoundedByteString extends LeafByteString {

    public final byte[] bytes;
    public final int offset;
    public final int length;

    public BoundedByteString(byte[] bArr, int offset, int length) {
        // This checks that [offset, offset + length) lies inside the array before the fields are
        // stored.
        ByteString.checkRange(offset, offset + length, bArr.length);
        this.bytes = bArr;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int i) {
        // The caller must keep i in [0, length); only the array's own bounds are enforced here.
        return this.bytes[this.offset + i];
    }

    @Override
    public final int partialHash(int h, int i, int i2) {
        int start = this.offset + i;
        byte[] bArr = ByteHolder.EMPTY_BYTES;
        // This folds i2 bytes, starting at window position i, into h as h*31 plus the signed byte.
        // For example, h = 1 with bytes {2, -1} gives 33 and then 33*31 - 1 = 1022.
        for (int i3 = start; i3 < start + i2; i3++) {
            h = (h * 31) + this.bytes[i3];
        }
        return h;
    }

    @Override
    public final ByteString slice(int beginIndex, int endIndex) {
        // The value checkRange returns is used as the new length; an empty range returns the
        // shared EMPTY instead of a zero-length view.
        int sliceLength = ByteString.checkRange(beginIndex, endIndex, this.length);
        if (sliceLength == 0) {
            ByteString byteString = ByteString.EMPTY;
            return byteString;
        }
        // The new offset adds beginIndex to this view's offset, so a slice of a slice still points
        // into the original array. For example, offset 10 with slice(2, 5) gives offset 12 and
        // length 3.
        return new BoundedByteString(this.bytes, this.offset + beginIndex, sliceLength);
    }

    @Override
    public final ByteString substringCopy(int beginIndex, int endIndex) {
        // This behaves exactly like slice: the result also shares the array.
        int sliceLength = ByteString.checkRange(beginIndex, endIndex, this.length);
        if (sliceLength == 0) {
            ByteString byteString = ByteString.EMPTY;
            return byteString;
        }
        return new BoundedByteString(this.bytes, this.offset + beginIndex, sliceLength);
    }

    @Override
    public final String asLatin1String() {
        // Each byte becomes one ISO-8859-1 char, so the String has exactly length chars.
        return new String(this.bytes, this.offset, this.length, StandardCharsets.ISO_8859_1);
    }

    @Override
    public final void copyBytesTo(int sourceOffset, int destOffset, int length, byte[] dest) {
        // Only sourceOffset is shifted by the window offset; System.arraycopy throws if either
        // range is out of bounds.
        System.arraycopy(this.bytes, this.offset + sourceOffset, dest, destOffset, length);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final void writeTo(ProtoWriter protoWriter) throws IOException {
        protoWriter.writeRawBytes(this.bytes, this.offset, this.length);
    }

    @Override
    public final boolean equalsRange(ByteString byteString, int offset, int length) {
        // A length larger than the other string is reported and yields false. An offset + length
        // past the other's end throws IllegalArgumentException.
        if (length <= byteString.size()) {
            int i2 = offset + length;
            if (i2 <= byteString.size()) {
                // Array-backed peers are compared byte by byte in place. This side starts at its
                // own offset, and the other starts at offset plus its own offset when it is a
                // view. Any other kind is compared through substringCopy and equals.
                if (!(byteString instanceof LiteralByteString)) {
                    return byteString instanceof BoundedByteString ? ByteString.rangeEquals(this.offset, ((BoundedByteString) byteString).offset + offset, length, this.bytes, ((BoundedByteString) byteString).bytes) : byteString.substringCopy(offset, i2).equals(substringCopy(this.offset, length + this.offset));
                }
                return ByteString.rangeEquals(this.offset, offset, length, this.bytes, ((LiteralByteString) byteString).bytes);
            }
            throw new IllegalArgumentException("Ran off end of other: " + offset + ", " + length + ", " + byteString.size());
        }
        Logger2.reportLengthTooLarge(length, this.length);
        return false;
    }

    @Override
    public final boolean equalsByteString(ByteString byteString) {
        // Array-backed peers compare this whole window from position 0. Any other kind is asked to
        // compare itself against this, so its own logic decides.
        return (byteString instanceof LiteralByteString) || (byteString instanceof BoundedByteString) ? equalsRange(byteString, 0, this.length) : byteString.equalsByteString(this);
    }
}
