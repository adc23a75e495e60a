/*
 * The copy made by b() is shallow: it shares the detail a with the original. Only reassigning
 * fields on the copy leaves the original untouched.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the builder of a gi3; b() copies the message so that the original is never changed, a() builds.
public final class ei3 {
    public gi3 b;

    public ei3(gi3 message) {
        b = message;
    }

    public void b() {
        gi3 copy = new gi3();
        copy.a = b.a;
        b = copy;
    }

    public gi3 a() {
        return b;
    }
}
