/*
 * A mutable event whose detail a is set through the static r, and g() wraps it in an ei3 builder.
 * The empty detail that o() returns is not stored back into a.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the log event message, with its detail in a.
public final class gi3 {
    public oj3 a;

    public ei3 g() {
        return new ei3(this);
    }

    // never null: an empty detail when none was set
    public oj3 o() {
        return a != null ? a : new oj3();
    }

    public static void r(gi3 message, oj3 detail) {
        message.a = detail;
    }
}
