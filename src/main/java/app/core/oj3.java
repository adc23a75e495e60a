/*
 * A one-flag message: n sets a, which starts false, and g() wraps this instance in an lj3 builder.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the detail of a log event (withdrawal flag in a).
public final class oj3 {
    public boolean a;

    public lj3 g() {
        return new lj3(this);
    }

    public static void n(oj3 message, boolean value) {
        message.a = value;
    }
}
