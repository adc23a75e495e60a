/*
 * Interface that lets the listener adjust or refuse a picked frequency.
 */
package app.core;

import lib3c.ui.widgets.lib3c_frequency;

/**
 * Told, off the UI thread, when the user picks a frequency of a lib3c_frequency; returns the
 * frequency the view shows afterwards.
 */
public interface FrequencyListener {
    int onFrequencyChanged(lib3c_frequency view, int frequency);
}
