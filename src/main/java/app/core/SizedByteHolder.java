/*
 * Adds nothing of its own; its constructor forwards an int and a byte to the superclass.
 */
package app.core;

public final class SizedByteHolder extends dramerex.c7 {
    public SizedByteHolder(int i, byte b) {
        super(i, b);
    }
}
