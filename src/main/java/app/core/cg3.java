/*
 * An Exception carrying an int code in a beside its message; the constructor sets both once.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: an error with its code.
public final class cg3 extends Exception {
    public final int a;

    public cg3(int code, String message) {
        super(message);
        a = code;
    }
}
