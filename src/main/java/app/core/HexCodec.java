/*
 * Converts between bytes and hex text through one shared HexEncoder. Decoding delegates to it,
 * while encoding reads its encodingTable directly. Failures in either direction are rewrapped as
 * CodecException, with code 1 for decoding and 2 for encoding.
 */
package app.core;

import java.io.ByteArrayOutputStream;

public abstract class HexCodec {
    public static final HexEncoder ENCODER = new HexEncoder();

    public static byte[] decodeHex(String data) {
        try {
            return ENCODER.decode(data.length(), data);
        } catch (Exception e) {
            CodecException error = new CodecException(1, "exception decoding Hex string: " + e.getMessage());
            error.underlying = e;
            throw error;
        }
    }

    public static byte[] encodeHex(int length, byte[] inArray) {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        try {
            HexEncoder encoder = ENCODER;
            // A negative length returns an empty array, and so does zero, since the loop never
            // runs. Reading always starts at index 0 of inArray.
            if (length < 0) {
                return s.toByteArray();
            }
            byte[] block = new byte[72];
            int inOff = 0;
            while (length > 0) {
                // At most 36 input bytes per pass fill the 72-byte block exactly, so a length of
                // 100 runs as 36, 36, then 28.
                int chunkLen = Math.min(36, length);
                int chunkEnd = inOff + chunkLen;
                int outLen = 0;
                // two hex digits per input byte, high nibble first
                for (; inOff < chunkEnd; inOff++) {
                    byte value = inArray[inOff];
                    block[outLen++] = encoder.encodingTable[(value & 0xff) >>> 4];
                    block[outLen++] = encoder.encodingTable[value & 0xf];
                }
                s.write(block, 0, outLen);
                length -= chunkLen;
            }
        } catch (Exception e) {
            throw new CodecException("exception encoding Hex string: " + e.getMessage(), e, 2);
        }
        return s.toByteArray();
    }
}
