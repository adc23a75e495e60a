/*
 * Callback for a lib3c_switch_button flip, given the button and its new checked state.
 */
package app.core;

import lib3c.ui.widgets.lib3c_switch_button;

/**
 * Told when the user flips a lib3c_switch_button.
 */
public interface SwitchListener {
    void onSwitchChanged(lib3c_switch_button button, boolean checked);
}
