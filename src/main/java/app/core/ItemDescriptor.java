/*
 * Immutable holder of two resource ids, a flags int and a value class, all set once in the
 * constructor.
 */
package app.core;

public final class ItemDescriptor {
    public final int keyRes;
    public final int valueRes;
    public final int flags;
    public final Class valueClass;

    public ItemDescriptor(int keyRes, int valueRes, int flags, Class valueClass) {
        this.keyRes = keyRes;
        this.valueRes = valueRes;
        this.flags = flags;
        this.valueClass = valueClass;
    }
}
