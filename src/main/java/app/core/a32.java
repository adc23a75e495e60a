/*
 * a() takes a record from the shared pool d, which holds at most 20, and makes a new one only when
 * the pool is empty.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's item-animation role: the record of one view holder (flags, pre and post info), pooled.
public final class a32 {
    public static final ph1 d = new ph1(20);

    public int a;
    public Object b;
    public Object c;

    public static a32 a() {
        a32 record = (a32) d.a();
        return record != null ? record : new a32();
    }
}
