/*
 * Interface for the callback that follows a frequency change once it has been handled.
 */
package app.core;

/**
 * Told on the UI thread once the FrequencyListener of a lib3c_frequency has handled a change.
 */
public interface FrequencyBackgroundListener {
    void onFrequencySet();
}
