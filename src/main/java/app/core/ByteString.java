/*
 * Abstract read-only byte sequence: subclasses supply its length and indexed access to its bytes.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by FileUtils.escapeBytes: an immutable
// sequence of bytes.
public abstract class ByteString {
    public abstract int size();

    public abstract byte byteAt(int index);
}
