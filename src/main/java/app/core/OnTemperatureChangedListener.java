/*
 * A single-method interface usable as a lambda; returning the given temperature unchanged keeps
 * the user's pick on the view.
 */
package app.core;

import lib3c.ui.widgets.lib3c_temperature;

/**
 * Told when the user picks a temperature of a lib3c_temperature; returns the temperature the view
 * shows afterwards.
 */
public interface OnTemperatureChangedListener {
    float onTemperatureChanged(lib3c_temperature view, float temperature);
}
