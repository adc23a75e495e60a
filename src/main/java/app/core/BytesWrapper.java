/*
 * Key spec that stores the byte array returned by ErrorCodeMapper.copyOf for the given input.
 */
package app.core;

public final class BytesWrapper extends BaseKeySpec
{
    public final byte[] data;

    public BytesWrapper(final KeySpecType keySpecType, final byte[] array) {
        super(keySpecType);
        this.data = ErrorCodeMapper.copyOf(array);
    }
}
