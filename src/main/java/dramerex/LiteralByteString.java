/*
 * Byte string backed by one whole byte array. Indexing, size, hashing, Latin-1 decoding, copying
 * and writing to a ProtoWriter all work directly on that array. substring and substringCopy both
 * return a BoundedByteString view over the same array rather than a copy. Equality checks compare
 * array ranges in place when the other string is also array-backed, and otherwise delegate to the
 * other string.
 */
package dramerex;

import app.core.ByteStringErrors;
import app.core.FlatByteString;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class LiteralByteString extends FlatByteString {
    public final byte[] bytes;

    /**
     * The array is kept by reference, so later changes to it show through this string.
     */
    public LiteralByteString(byte[] bytes) {
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override
    public final byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override
    public final int size() {
        return this.bytes.length;
    }

    /**
     * Folds bytes [offset, offset+length) into hash with the multiply-by-31 step, so a running
     * hash can be continued across pieces. For example, hash 1 over bytes {2, 3} gives
     * (1*31+2)*31+3 = 1026. Bytes are signed.
     */
    @Override
    public final int partialHash(int hash, int offset, int length) {
        byte[] emptyBytes = ByteHolder.EMPTY_BYTES;
        for (int index = offset; index < offset + length; index++) {
            hash = (hash * 31) + this.bytes[index];
        }
        return hash;
    }

    @Override
    public final ByteString substring(int beginIndex, int endIndex) {
        byte[] bytes = this.bytes;
        // checkRange gives the length of the requested range. A zero length returns the shared
        // ByteString.EMPTY instead of a view.
        int length = ByteString.checkRange(beginIndex, endIndex, bytes.length);
        return length == 0 ? ByteString.EMPTY : new BoundedByteString(bytes, beginIndex, length);
    }

    @Override
    public final String toLatin1String() {
        return new String(this.bytes, StandardCharsets.ISO_8859_1);
    }

    @Override
    public final void copyToInternal(int sourceOffset, int targetOffset, int length, byte[] target) {
        System.arraycopy(this.bytes, sourceOffset, target, targetOffset, length);
    }

    @Override
    public final void writeTo(ProtoWriter writer) throws IOException {
        byte[] bytes = this.bytes;
        writer.writeRawBytes(bytes, 0, bytes.length);
    }

    @Override
    public final boolean equalsRange(ByteString other, int offset, int length) {
        int size = other.size();
        byte[] bytes = this.bytes;
        // A length larger than other's size goes to reportLengthTooLarge and yields false.
        if (length <= size) {
            int end = offset + length;
            // Throws when offset+length runs past other; for example, offset 3 and length 4 on a
            // 5-byte other fails with "3, 4, 5".
            if (end > other.size()) {
                throw new IllegalArgumentException("Ran off end of other: " + offset + ", " + length + ", " + other.size());
            }
            // Array-backed strings are compared in place. This array is read from index 0, the
            // other from offset, plus the view's own start for a BoundedByteString.
            if (other instanceof LiteralByteString) {
                return ByteString.rangeEquals(0, offset, length, bytes, ((LiteralByteString) other).bytes);
            }
            if (other instanceof BoundedByteString) {
                BoundedByteString bounded = (BoundedByteString) other;
                byte[] otherBytes = bounded.bytes;
                return ByteString.rangeEquals(0, bounded.offset + offset, length, bytes, otherBytes);
            }
            // For any other kind, both ranges are copied with substringCopy and compared with
            // equals.
            return other.substringCopy(offset, end).equals(substringCopy(0, length));
        }
        ByteStringErrors.reportLengthTooLarge(length, bytes.length);
        return false;
    }

    @Override
    public final boolean contentEquals(ByteString other) {
        // Two literals compare their whole arrays. A bounded string is matched against this
        // array's full length from its offset 0. Any other type is asked to compare itself with
        // this one.
        boolean isLiteral = other instanceof LiteralByteString;
        byte[] bytes = this.bytes;
        if (isLiteral) {
            return Arrays.equals(bytes, ((LiteralByteString) other).bytes);
        }
        if (other instanceof BoundedByteString) {
            return equalsRange(other, 0, bytes.length);
        }
        return other.contentEquals(this);
    }

    @Override
    public final ByteString substringCopy(int beginIndex, int endIndex) {
        byte[] bytes = this.bytes;
        int length = ByteString.checkRange(beginIndex, endIndex, bytes.length);
        return length == 0 ? ByteString.EMPTY : new BoundedByteString(bytes, beginIndex, length);
    }
}
