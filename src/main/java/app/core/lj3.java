/*
 * Example: from an oj3 x with a false, g(), then b(), then oj3.n on the held copy with true gives
 * a() with a true, while x.a stays false.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the builder of an oj3; b() copies the message so that the original is never changed, a() builds.
public final class lj3 {
    public oj3 b;

    public lj3(oj3 message) {
        b = message;
    }

    public void b() {
        oj3 copy = new oj3();
        copy.a = b.a;
        b = copy;
    }

    public oj3 a() {
        return b;
    }
}
