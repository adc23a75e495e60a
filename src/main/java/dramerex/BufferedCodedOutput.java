/*
 * Serializes protocol-buffer wire data into an OutputStream through a fixed byte buffer. The
 * public write methods first call ensureSpace with a worst-case byte count, which flushes the
 * buffered bytes to the stream when too little room is left. They then use unchecked helpers
 * (writeTag, writeVarInt32, writeVarInt64, writeLittleEndian32/64) that store straight into buffer
 * and advance position. Larger payloads go through writeByteArray, which can bypass the buffer.
 * position is the only mutable state, and bytes stay in buffer until a later flush.
 */
package dramerex;

import app.core.Decoder;
import app.core.Log2;
import app.core.OutOfSpaceException;
import app.core.SchemaHolder;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedCodedOutput extends ProtoWriter {
    /**
     * Index of the next free byte, from 0 to limit.
     */
    public int position;
    public final OutputStream out;
    public final byte[] buffer;
    public final int limit;

    /**
     * The buffer is at least 20 bytes, so the largest ensureSpace request made here (20) can
     * always be met after a flush. A requested size of 0 still gives 20.
     */
    public BufferedCodedOutput(OutputStream outputStream, int i) {
        this.out = outputStream;
        if (i < 0) {
            Log2.throwIllegalArgument("bufferSize must be >= 0");
            throw null;
        }
        byte[] bArr = new byte[Math.max(i, 20)];
        this.buffer = bArr;
        this.limit = bArr.length;
    }

    /**
     * Flushes everything buffered when fewer than i bytes remain; the buffer never grows, so
     * callers must ask for at most limit bytes. E.g. limit 20, position 17, i 5 flushes 17 bytes
     * and restarts at 0.
     */
    public final void ensureSpace(int i) throws IOException {
        if (this.limit - this.position < i) {
            this.out.write(this.buffer, 0, this.position);
            this.position = 0;
        }
    }

    /**
     * Copies i2 bytes of bArr starting at i. With limit 20 and position 15, 10 bytes fill 5, flush
     * 20, then buffer the other 5. 30 bytes fill 5, flush, then send the remaining 25 straight to
     * the stream because they exceed the buffer.
     */
    public final void writeByteArray(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.position;
        byte[] bArr2 = this.buffer;
        if (this.limit - i3 >= i2) {
            System.arraycopy(bArr, i, bArr2, i3, i2);
            this.position += i2;
            return;
        }
        int i4 = this.limit - i3;
        System.arraycopy(bArr, i, bArr2, i3, i4);
        int i5 = i2 - i4;
        // The buffer is now full, so it is flushed before the rest is handled.
        this.position = this.limit;
        this.out.write(bArr2, 0, this.position);
        this.position = 0;
        if (i5 <= this.limit) {
            System.arraycopy(bArr, i + i4, bArr2, 0, i5);
            this.position = i5;
        } else {
            this.out.write(bArr, i + i4, i5);
        }
    }

    /**
     * Unchecked: the caller must have reserved 4 bytes. Least significant byte comes first, so
     * 0x01020304 is stored as 04 03 02 01.
     */
    public final void writeLittleEndian32(int i) {
        int i2 = this.position;
        byte[] bArr = this.buffer;
        bArr[i2] = (byte) (i & 255);
        bArr[i2 + 1] = (byte) ((i >> 8) & 255);
        bArr[i2 + 2] = (byte) ((i >> 16) & 255);
        bArr[i2 + 3] = (byte) ((i >> 24) & 255);
        this.position = i2 + 4;
    }

    /**
     * Unchecked 8-byte little-endian write; the caller must have reserved 8 bytes.
     */
    public final void writeLittleEndian64(long j) {
        int i = this.position;
        byte[] bArr = this.buffer;
        bArr[i] = (byte) (((int) j) & 255);
        bArr[i + 1] = (byte) (((int) (j >> 8)) & 255);
        bArr[i + 2] = (byte) (((int) (j >> 16)) & 255);
        bArr[i + 3] = (byte) (((int) (j >> 24)) & 255);
        bArr[i + 4] = (byte) (((int) (j >> 32)) & 255);
        bArr[i + 5] = (byte) (((int) (j >> 40)) & 255);
        bArr[i + 6] = (byte) (((int) (j >> 48)) & 255);
        bArr[i + 7] = (byte) (((int) (j >> 56)) & 255);
        this.position = i + 8;
    }

    /**
     * Packs field number and wire type into one varint, e.g. field 1 with type 2 gives 10.
     */
    public final void writeTag(int i, int i2) {
        writeVarInt32((i << 3) | i2);
    }

    /**
     * Unchecked base-128 varint: 7 bits per byte, with the high bit set while more bytes follow,
     * at most 5 bytes. E.g. 300 writes 0xAC then 0x02. A negative int takes all 5 bytes.
     */
    public final void writeVarInt32(int i) {
        int i2 = this.position;
        byte[] bArr = this.buffer;
        if ((i & (-128)) == 0) {
            bArr[i2] = (byte) i;
            this.position = i2 + 1;
            return;
        }
        bArr[i2] = (byte) (i | 128);
        int i3 = i >>> 7;
        if ((i3 & (-128)) == 0) {
            bArr[i2 + 1] = (byte) i3;
            this.position = i2 + 2;
            return;
        }
        bArr[i2 + 1] = (byte) (i3 | 128);
        int i4 = i >>> 14;
        if ((i4 & (-128)) == 0) {
            bArr[i2 + 2] = (byte) i4;
            this.position = i2 + 3;
            return;
        }
        bArr[i2 + 2] = (byte) (i4 | 128);
        int i5 = i >>> 21;
        if ((i5 & (-128)) == 0) {
            bArr[i2 + 3] = (byte) i5;
            this.position = i2 + 4;
            return;
        }
        bArr[i2 + 3] = (byte) (i5 | 128);
        bArr[i2 + 4] = (byte) (i >>> 28);
        this.position = i2 + 5;
    }

    /**
     * Same scheme for 64-bit values, up to 10 bytes; the tenth byte holds only the top bit.
     */
    public final void writeVarInt64(long j) {
        int i = this.position;
        byte[] bArr = this.buffer;
        if (((-128) & j) == 0) {
            bArr[i] = (byte) j;
            this.position = i + 1;
            return;
        }
        bArr[i] = (byte) (j | 128);
        long j2 = j >>> 7;
        if (((-128) & j2) == 0) {
            bArr[i + 1] = (byte) j2;
            this.position = i + 2;
            return;
        }
        bArr[i + 1] = (byte) (j2 | 128);
        long j3 = j >>> 14;
        if (((-128) & j3) == 0) {
            bArr[i + 2] = (byte) j3;
            this.position = i + 3;
            return;
        }
        bArr[i + 2] = (byte) (j3 | 128);
        long j4 = j >>> 21;
        if (((-128) & j4) == 0) {
            bArr[i + 3] = (byte) j4;
            this.position = i + 4;
            return;
        }
        bArr[i + 3] = (byte) (j4 | 128);
        long j5 = j >>> 28;
        if (((-128) & j5) == 0) {
            bArr[i + 4] = (byte) j5;
            this.position = i + 5;
            return;
        }
        bArr[i + 4] = (byte) (j5 | 128);
        long j6 = j >>> 35;
        if (((-128) & j6) == 0) {
            bArr[i + 5] = (byte) j6;
            this.position = i + 6;
            return;
        }
        bArr[i + 5] = (byte) (j6 | 128);
        long j7 = j >>> 42;
        if (((-128) & j7) == 0) {
            bArr[i + 6] = (byte) j7;
            this.position = i + 7;
            return;
        }
        bArr[i + 6] = (byte) (j7 | 128);
        long j8 = j >>> 49;
        if (((-128) & j8) == 0) {
            bArr[i + 7] = (byte) j8;
            this.position = i + 8;
            return;
        }
        bArr[i + 7] = (byte) (j8 | 128);
        long j9 = j >>> 56;
        if (((-128) & j9) == 0) {
            bArr[i + 8] = (byte) j9;
            this.position = i + 9;
        } else {
            bArr[i + 8] = (byte) (j9 | 128);
            bArr[i + 9] = (byte) (j >>> 63);
            this.position = i + 10;
        }
    }

    @Override
    public final void writeUInt64NoTag(long j) throws IOException {
        // 10 bytes is the longest possible 64-bit varint.
        ensureSpace(10);
        writeVarInt64(j);
    }

    @Override
    public final void writeFixed64(int i, long j) throws IOException {
        ensureSpace(18);
        writeTag(i, 1);
        writeLittleEndian64(j);
    }

    @Override
    public final void writeInt32(int i, int i2) throws IOException {
        // Negative values are sign-extended and written as 10-byte varints, as the int32 wire
        // format requires, so room for a tag plus 10 bytes is reserved.
        ensureSpace(20);
        writeTag(i, 0);
        if (i2 >= 0) {
            writeVarInt32(i2);
            return;
        }
        writeVarInt64(i2);
    }

    @Override
    public final void writeFixed32(int i, int i2) throws IOException {
        ensureSpace(14);
        writeTag(i, 5);
        writeLittleEndian32(i2);
    }

    @Override
    public final void writeUInt32(int i, int i2) throws IOException {
        // Unlike writeInt32, the value is treated as unsigned, so a negative int takes 5 bytes
        // rather than 10.
        ensureSpace(20);
        writeTag(i, 0);
        writeVarInt32(i2);
    }

    @Override
    public final void writeFieldTag(int i, int i2) throws IOException {
        ensureSpace(5);
        writeVarInt32((i << 3) | i2);
    }

    @Override
    public final void writeFixed32NoTag(int i) throws IOException {
        ensureSpace(4);
        writeLittleEndian32(i);
    }

    @Override
    public final void writeInt32NoTag(int i) throws IOException {
        if (i >= 0) {
            ensureSpace(5);
            writeVarInt32(i);
            return;
        }
        ensureSpace(10);
        writeVarInt64(i);
    }

    @Override
    public final void writeUInt32NoTag(int i) throws IOException {
        ensureSpace(5);
        writeVarInt32(i);
    }

    @Override
    public final void writeBool(int i, boolean z) throws IOException {
        // A bool is a one-byte value, 1 or 0, after the tag.
        ensureSpace(11);
        writeTag(i, 0);
        byte[] bArr = this.buffer;
        int i2 = this.position;
        this.position = i2 + 1;
        bArr[i2] = (byte) (z ? 1 : 0);
    }

    @Override
    public final void writeBytes(int i, byte[] bArr) throws IOException {
        ensureSpace(5);
        writeVarInt32(i);
        writeByteArray(bArr, 0, i);
    }

    @Override
    public final void write(byte[] bArr, int i, int i2) throws IOException {
        writeByteArray(bArr, i, i2);
    }

    @Override
    public final void writeRawByte(byte b) throws IOException {
        // Flushes only when the buffer is completely full, which is enough because a single byte
        // always fits after that.
        if (this.position == this.limit) {
            this.out.write(this.buffer, 0, this.position);
            this.position = 0;
        }
        byte[] bArr = this.buffer;
        int i = this.position;
        bArr[i] = b;
        this.position = i + 1;
    }

    /**
     * Length-delimited: the size is computed before writing so the prefix can come before the
     * body; the message then writes itself back through this writer.
     */
    @Override
    public final void writeMessageNoTag(SerializableMessage message) throws IOException {
        ProtoMessage protoMessage = (ProtoMessage) message;
        int serializedSize = protoMessage.getSerializedSize((SchemaHolder) null);
        ensureSpace(5);
        writeVarInt32(serializedSize);
        protoMessage.writeTo(this);
    }

    @Override
    public final void writeBytesField(int i, ByteBlock byteBlock) throws IOException {
        writeFieldTag(i, 2);
        writeBytesNoTag(byteBlock);
    }

    @Override
    public final void writeBytesNoTag(ByteBlock byteBlock) throws IOException {
        int size = byteBlock.size();
        ensureSpace(5);
        writeVarInt32(size);
        byteBlock.writeTo(this);
    }

    @Override
    public final void writeString(int i, String str) throws IOException {
        writeFieldTag(i, 2);
        writeString(str);
    }

    /**
     * Length-prefixed UTF-8. Each UTF-16 char encodes to at most 3 bytes, so length is the
     * worst-case byte count.
     */
    @Override
    public final void writeString(String str) throws IOException {
        int length = str.length() * 3;
        int maxLengthVarintSize = ProtoWriter.computeVarint32Size(length);
        int i = length + maxLengthVarintSize;
        int i2 = this.limit;
        // The worst case exceeds the whole buffer, so the string is encoded into a temporary array
        // first to learn the exact length before the prefix is written.
        if (i > i2) {
            byte[] bArr = new byte[length];
            int encodedEnd = Utf8Validator.processor.encode(str, bArr, 0, length);
            ensureSpace(5);
            writeVarInt32(encodedEnd);
            writeByteArray(bArr, 0, encodedEnd);
            return;
        }
        // Flushes so the worst-case prefix and payload fit contiguously in the buffer.
        if (i > i2 - this.position) {
            this.out.write(this.buffer, 0, this.position);
            this.position = 0;
        }
        int minLengthVarintSize = ProtoWriter.computeVarint32Size(str.length());
        int i3 = this.position;
        try {
            // If the prefix for the char count and the prefix for the worst case take the same
            // number of bytes, the real length's prefix does too, so a slot is reserved and filled
            // afterwards. E.g. "hello": 5 and 15 both need 1 byte; 5 bytes are encoded after the
            // slot, then 5 is written into it.
            if (minLengthVarintSize == maxLengthVarintSize) {
                int i4 = i3 + minLengthVarintSize;
                this.position = i4;
                int encodedEnd = Utf8Validator.processor.encode(str, this.buffer, i4, i2 - i4);
                this.position = i3;
                // encodedEnd is an absolute index, so subtracting the start and the reserved slot
                // gives the byte count.
                writeVarInt32((encodedEnd - i3) - minLengthVarintSize);
                this.position = encodedEnd;
                return;
            }
            // The prefix sizes differ here, e.g. 50 chars give a worst case of 150, which needs 2
            // bytes against 1, so the exact encoded length is computed first.
            Decoder processor = Utf8Validator.processor;
            int encodedLength = processor.encodedLength(str);
            writeVarInt32(encodedLength);
            this.position = processor.encode(str, this.buffer, this.position, encodedLength);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new OutOfSpaceException(e);
        }
    }

    @Override
    public final void writeUInt64Field(int i, long j) throws IOException {
        ensureSpace(20);
        writeTag(i, 0);
        writeVarInt64(j);
    }

    @Override
    public final void writeFixed64NoTag(long j) throws IOException {
        ensureSpace(8);
        writeLittleEndian64(j);
    }
}
