/*
 * A mutable message whose two fields are set through the static p and r. g() wraps this instance
 * in a zi3 builder, which copies it only when the builder's b() runs.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the client context message (application code multiplier in a, deviation in b).
public final class bj3 {
    public int a;
    public long b;

    public zi3 g() {
        return new zi3(this);
    }

    public static void p(bj3 message, int value) {
        message.a = value;
    }

    public static void r(bj3 message, long value) {
        message.b = value;
    }
}
