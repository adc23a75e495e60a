/*
 * Wraps a byte array as a Closeable body whose close does nothing; decodeText reads the bytes with
 * TextCharsets.defaultCharset.
 */
package dramerex;

import app.core.TextCharsets;

import java.io.Closeable;

public final class ByteBody implements Closeable {

  public final byte[] bytes;

  public ByteBody(byte[] bArr) {
    bytes = bArr;
  }

  @Override
  public final void close() {
  }

  public static String decodeText(ByteBody body) {
    return new String(body.bytes, TextCharsets.defaultCharset);
  }
}
