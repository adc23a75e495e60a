/*
 * a holds the mask, b and c the parent's start and end, and d and e the child's start and end. For
 * example, with a = 2 only the first group is on and a() is true just when d equals b; with a = 0
 * it is always true.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's bounds-check role: the bounds of a child against those of its parent, tested with the flags in a.
public final class g22 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    // Each 4-bit group of a selects the allowed outcomes (1 greater, 2 equal, 4 less) of one
    // comparison: child start with parent start, child start with parent end, child end with
    // parent start, child end with parent end.
    public boolean a() {
        if ((a & 7) != 0 && (a & compare(d, b)) == 0) return false;
        if ((a & 0x70) != 0 && (a & (compare(d, c) << 4)) == 0) return false;
        if ((a & 0x700) != 0 && (a & (compare(e, b) << 8)) == 0) return false;
        return (a & 0x7000) == 0 || (a & (compare(e, c) << 12)) != 0;
    }

    private static int compare(int x, int y) {
        // The results are the single bits 1, 2 and 4, so shifting a result by 4, 8 or 12 lines it
        // up with its group.
        return x > y ? 1 : x == y ? 2 : 4;
    }
}
