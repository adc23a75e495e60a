/*
 * e counts the slots and f reads one, which may be xo3.b. The array starts empty, so f throws for
 * every index until c_3 is replaced.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's item-animation role: the list of old changed holders; a removed slot holds xo3.b.
public final class xv0 {
    // set when a slot was removed
    public boolean a;
    public Object[] c_3 = new Object[0];

    public int e() {
        return c_3.length;
    }

    public Object f(int index) {
        return c_3[index];
    }
}
