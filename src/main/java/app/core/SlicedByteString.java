/*
 * Byte string over the first size bytes of an array. The constructor checks that range against the
 * array length, byteAt bounds-checks each index, and internalByteAt reads without checks.
 */
package app.core;

public final class SlicedByteString extends ByteArrayString {
  public final int size;

  public SlicedByteString(int length, byte[] bytes) {
    super(bytes);
    ByteArrayString.checkRange(0, length, bytes.length);
    this.size = length;
  }

  @Override
  public final byte byteAt(int i) {
    int limit = this.size;
    // OR-ing both values is negative exactly when i < 0 or i >= size; with size 4, i = 4 gives -1
    // | 4, which is negative.
    if (((limit - (i + 1)) | i) < 0) {
      if (i < 0) {
        throw new ArrayIndexOutOfBoundsException(StringUtil.appendInt(i, "Index < 0: "));
      }
      throw new ArrayIndexOutOfBoundsException(ConstantMapper.joinTwoInts(i, limit, "Index > length: ", ", "));
    }
    return this.bytes[i];
  }

  @Override
  public final byte internalByteAt(int i) {
    return this.bytes[i];
  }

  @Override
  public final int size() {
    return this.size;
  }
}
