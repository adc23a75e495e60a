/*
 * The constructor ignores both of its arguments, so the fields keep their defaults until a caller
 * assigns them.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the device part of the request (type in b, model in c_3, API level in d).
public final class e0 {
    public int b;
    public String c_3;
    public int d;

    public e0(char c, int kind) {
    }
}
