/*
 * Returns child views by int index, two int values per child, and two ints that take no argument.
 */
package app.core;

import android.view.View;

// Minimal stand-in for a renamed library internal, used only by ThermalConfig's bounds-check role: the parent and children whose bounds are compared.
public interface h22 {
    int d();

    int a();

    View c(int index);

    int b(View child);

    int e(View child);
}
