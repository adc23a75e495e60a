/*
 * Value wrapping a raw byte array. Equality compares the array contents and the hash comes from
 * ErrorCodeMapper.hashBytes over the same bytes. Serialization passes the constant 19, the
 * oneOfTag flag and the bytes to CodedOutput.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

public final class ByteStringValue extends Value {
    /**
     * The array is stored as given, not copied, so later writes to the caller's array change this
     * value.
     */
    public final byte[] bytes;

    public ByteStringValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return BytesFormatter.format(this.bytes);
    }

    @Override
    public boolean isDefaultValue() {
        // Never reports a default value, even when the array is empty.
        return false;
    }

    @Override
    public boolean isEqualTo(Value other) {
        // Null or any other Value subtype is unequal, because instanceof fails for both.
        if (!(other instanceof ByteStringValue)) {
            return false;
        } else {
            ByteStringValue otherValue = (ByteStringValue)other;
            return Arrays.equals(this.bytes, otherValue.bytes);
        }
    }

    @Override
    public int hashCode() {
        return ErrorCodeMapper.hashBytes(this.bytes);
    }

    @Override
    public int getSerializedSize(boolean oneOfTag) {
        // The size depends only on the array length and the oneOfTag flag.
        return CodedOutput.computeSize(this.bytes.length, oneOfTag);
    }

    @Override
    public void writeTo(CodedOutput output, boolean oneOfTag) throws IOException {
        output.writeBytes(19, oneOfTag, this.bytes);
    }
}
