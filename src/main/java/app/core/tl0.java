/*
 * Four final edges: the constructor fills a, b, c and d as left, top, right and bottom, and d
 * copies them from a platform Insets. Example: new tl0(0, 24, 0, 48) prints Insets{left=0, top=24,
 * right=0, bottom=48}.
 */
package app.core;

import android.graphics.Insets;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's window insets role: the four edges of an inset.
public final class tl0 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public tl0(int left, int top, int right, int bottom) {
        a = left;
        b = top;
        c = right;
        d = bottom;
    }

    public static tl0 d(Insets insets) {
        return new tl0(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public String toString() {
        return "Insets{left=" + a + ", top=" + b + ", right=" + c + ", bottom=" + d + "}";
    }
}
