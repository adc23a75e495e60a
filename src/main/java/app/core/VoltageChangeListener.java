/*
 * The returned int takes the place of the chosen one, so an implementation can report the voltage
 * the device actually accepted.
 */
package app.core;

import lib3c.ui.widgets.lib3c_voltage_bar;

/**
 * Told, off the UI thread, of the voltage the user chose on a lib3c_voltage_bar; applies it and
 * returns the voltage the bar then shows.
 */
public interface VoltageChangeListener {
    int onVoltageChanged(lib3c_voltage_bar bar, int voltage);
}
