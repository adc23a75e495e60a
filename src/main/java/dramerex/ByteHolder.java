/*
 * Holds one shared zero-length byte array for callers needing an empty buffer.
 */
package dramerex;

import java.nio.ByteBuffer;

public abstract class ByteHolder {
  public static final byte[] EMPTY_BYTES;

  static {
    EMPTY_BYTES = new byte[0];
    ByteBuffer.wrap(EMPTY_BYTES);
  }
}
