/*
 * Without b(), a() returns the very bj3 that was passed in. After b() it returns a new bj3 with
 * the same a and b, so setting it through p or r leaves the original alone.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the builder of a bj3; b() copies the message so that the original is never changed, a() builds.
public final class zi3 {
    public bj3 b;

    public zi3(bj3 message) {
        b = message;
    }

    public void b() {
        bj3 copy = new bj3();
        copy.a = b.a;
        copy.b = b.b;
        b = copy;
    }

    public bj3 a() {
        return b;
    }
}
