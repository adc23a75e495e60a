/*
 * c sets the client context on a fresh copy. The copy is shallow, so the event, metric and other
 * message objects stay shared with the original entry.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the builder of an rj3; b() copies the entry so that the original is never changed, a() builds.
public final class qj3 {
    public rj3 b;

    public qj3(rj3 entry) {
        b = entry;
    }

    public void b() {
        rj3 copy = new rj3();
        copy.a = b.a;
        copy.b = b.b;
        copy.c = b.c;
        copy.d = b.d;
        copy.e = b.e;
        copy.f = b.f;
        b = copy;
    }

    public void c(bj3 clientContext) {
        // Copying first is what keeps the entry given to the constructor unchanged when a is
        // reassigned.
        b();
        b.a = clientContext;
    }

    public rj3 a() {
        return b;
    }
}
