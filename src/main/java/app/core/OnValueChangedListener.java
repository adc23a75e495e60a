/*
 * A single-method interface usable as a lambda; returning the given value unchanged keeps what the
 * user set on the bar.
 */
package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

/**
 * Told, off the UI thread, when the user sets the value of a lib3c_seek_value_bar; returns the
 * value the bar shows afterwards.
 */
public interface OnValueChangedListener {
    int onValueChanged(lib3c_seek_value_bar bar, int value);
}
