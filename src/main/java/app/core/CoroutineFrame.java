/*
 * Mutable frame that pairs a coroutine context with two parallel arrays of the same size, plus a
 * cursor index that starts at zero.
 */
package app.core;

public final class CoroutineFrame {
    public final CoroutineContext context;
    public final Object[] values;
    public final dramerex.ti3[] handles;
    public int index;

    public CoroutineFrame(int size, CoroutineContext ctx) {
        this.context = ctx;
        values = new Object[size];
        handles = new dramerex.ti3[size];
    }
}
