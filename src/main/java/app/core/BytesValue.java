/*
 * Wraps a byte array as a Value. Size, writing and text form are all computed from the array's
 * contents, and equality and hashing compare contents rather than array identity.
 */
package app.core;

import java.io.IOException;
import java.util.Arrays;

public final class BytesValue extends Value {
    public BytesValue(byte[] data) {
        super();
        this.data = data;
    }

    public final byte[] data;

    @Override
    public final int computeSize(boolean z) {
        return SafeBrowsingProvider.encodedLength(data.length, z);
    }

    @Override
    public final boolean equalsBytes(Value value) {
        // Null and every other Value subclass are never equal, since instanceof is false for both.
        if (!(value instanceof BytesValue)) {
            return false;
        }
        return Arrays.equals(data, ((BytesValue) value).data);
    }

    @Override
    public final int hashCode() {
        return ErrorCodeMapper.hash(data);
    }

    @Override
    public final boolean isLazy() {
        return false;
    }

    @Override
    public final String toString() {
        return ByteStrings.toText(data);
    }

    @Override
    public final void writeTo(SafeBrowsingProvider safeBrowsingProvider, boolean z) throws IOException {
        safeBrowsingProvider.writeEncoded(20, z, data);
    }
}
