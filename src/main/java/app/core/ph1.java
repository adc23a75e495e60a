/*
 * A last-in, first-out pool over a fixed array. c returns false when the array is full, and a
 * hands back the most recently stored object.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig: a pool of reusable objects of at most size entries.
public final class ph1 {
    public final Object[] pool;
    public int size;

    public ph1(int size) {
        pool = new Object[size];
    }

    // null when the pool is empty
    public Object a() {
        if (size == 0) return null;
        Object item = pool[--size];
        // Clearing the slot stops the array from holding a reference to an object it has handed
        // out.
        pool[size] = null;
        return item;
    }

    public boolean c(Object item) {
        if (size == pool.length) return false;
        pool[size++] = item;
        return true;
    }
}
