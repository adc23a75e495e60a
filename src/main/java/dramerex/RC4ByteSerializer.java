/*
 * Implements ah2 for byte arrays. a_3 returns the array built in the constructor, reading takes
 * the bytes from the stream through fl.b, and writing puts the array out unchanged.
 */
package dramerex;

import app.core.ah2;
import app.core.fl;
import app.core.xd2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Raw byte[] persistence. Mode 1 keeps the given bytes as they are; any other
// mode keeps the RC4 key schedule (state permutation) derived from them.
public final class RC4ByteSerializer implements ah2 {
    public final byte[] key;

    public RC4ByteSerializer(int mode, byte[] keyBytes) {
        switch (mode) {
            case 1:
                this.key = keyBytes;
                break;
            default:
                this.key = new byte[256];
                // Starts from the identity permutation, in which entry i holds i for 0 to 255.
                for (int i2 = 0; i2 < 256; i2++) {
                    this.key[i2] = (byte) i2;
                }
                int length = keyBytes.length;
                int i3 = 0;
                for (int i4 = 0; i4 < 256; i4++) {
                    byte[] state = this.key;
                    byte b = state[i4];
                    // Key bytes repeat cyclically through i4 % length, so an empty keyBytes throws
                    // ArithmeticException here. The mask keeps i3 in 0 to 255 even though Java
                    // bytes are signed: with state entry 200 (read as -56), i3 10 and key byte 5,
                    // (-56+10+5)&255 gives 215, the same as (200+10+5) mod 256.
                    i3 = (b + i3 + keyBytes[i4 % length]) & 255;
                    state[i4] = state[i3];
                    state[i3] = b;
                }
                break;
        }
    }

    @Override
    public final Object a_3() {
        return this.key;
    }

    @Override
    public final Object a(FileInputStream fileInputStream) {
        try {
            return fl.b(fileInputStream);
        } catch (IOException e) {
            // IOException is rethrown wrapped in xd2 together with the message.
            throw new xd2("Cannot read bytes.", e);
        }
    }

    @Override
    public final void a(Object obj, FileOutputStream fileOutputStream) throws IOException {
        // A value that is not a byte[] fails the cast with ClassCastException before anything is
        // written.
        fileOutputStream.write((byte[]) obj);
    }
}
