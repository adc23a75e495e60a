/*
 * An entry holds a client context a and one slot per message kind, b through f, each set by its
 * own static setter. The setters do not clear the other slots, so more than one slot can be
 * non-null. t() starts an empty entry inside a qj3 builder.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's billing-logger role: the log entry sent, a client context with one event, metric, client event, counter or payload.
public final class rj3 {
    public bj3 a;
    public gi3 b;
    public mi3 c;
    public si3 d;
    public vj3 e;
    public xj3 f;

    public static qj3 t() {
        return new qj3(new rj3());
    }

    public static void n(rj3 entry, gi3 event) {
        entry.b = event;
    }

    public static void o(rj3 entry, mi3 metric) {
        entry.c = metric;
    }

    public static void p(rj3 entry, si3 clientEvent) {
        entry.d = clientEvent;
    }

    public static void r(rj3 entry, vj3 counter) {
        entry.e = counter;
    }

    public static void s(rj3 entry, xj3 payload) {
        entry.f = payload;
    }
}
