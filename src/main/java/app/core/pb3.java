/*
 * Four mutable int edges of one cutout, all zero until assigned.
 */
package app.core;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: one display cutout (top a, left b, right c, bottom d).
public final class pb3 {
    public int a;
    public int b;
    public int c;
    public int d;
}
