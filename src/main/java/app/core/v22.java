/*
 * Both helpers unwrap the insets, call the View and wrap the result. g runs onApplyWindowInsets on
 * the view alone; b uses dispatchApplyWindowInsets, which in a ViewGroup also reaches the
 * children.
 */
package app.core;

import android.view.View;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's window insets role: applies or dispatches insets to a view.
public final class v22 {
    private v22() {
    }

    public static h72 g(View v, h72 insets) {
        return new h72(v.onApplyWindowInsets(insets.a.insets));
    }

    public static h72 b(View v, h72 insets) {
        return new h72(v.dispatchApplyWindowInsets(insets.a.insets));
    }
}
