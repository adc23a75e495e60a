/*
 * e takes a view and its insets and returns an h72.
 */
package app.core;

import android.view.View;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's window insets role: a listener that applies window insets to a view.
public interface tt1 {
    h72 e(View v, h72 insets);
}
