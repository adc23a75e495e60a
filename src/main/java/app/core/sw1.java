/*
 * The constructor ignores both arguments, so every field starts at zero or null until assigned.
 */
package app.core;

import java.util.List;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's consent role: the screen part of the request (width b, height c_3, density d, cutouts e).
public final class sw1 {
    public int b;
    public int c_3;
    public double d;
    public List e;

    public sw1(int kind, boolean flag) {
    }
}
