/*
 * Wraps a platform WindowInsets. Its four getters read the system window insets: left from b, top
 * from d, right from c and bottom from a. f wraps a new WindowInsets with replaced values and
 * leaves this wrapper unchanged.
 */
package app.core;

import android.view.WindowInsets;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's window insets role: window insets of a view.
public final class h72 {
    /**
     * a is set once; v22 reads a.insets to hand the raw WindowInsets to a View.
     */
    public final Impl a;

    public h72(WindowInsets insets) {
        a = new Impl(insets);
    }

    public int b() {
        return a.insets.getSystemWindowInsetLeft();
    }

    public int d() {
        return a.insets.getSystemWindowInsetTop();
    }

    public int c() {
        return a.insets.getSystemWindowInsetRight();
    }

    public int a() {
        return a.insets.getSystemWindowInsetBottom();
    }

    public h72 f(int left, int top, int right, int bottom) {
        return new h72(a.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        /**
         * Reports whether the wrapped insets were already consumed.
         */
        public boolean n() {
            return insets.isConsumed();
        }
    }
}
