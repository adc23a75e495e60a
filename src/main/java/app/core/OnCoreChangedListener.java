/*
 * A single-method interface, so a lambda can serve; the core view that changed is passed in.
 */
package app.core;

import lib3c.ui.profiles.lib3c_config_cpu_core;

/**
 * Told when the user changes one of the values of a core of a profile (lib3c_config_cpu_core).
 */
public interface OnCoreChangedListener {
    void onCoreChanged(lib3c_config_cpu_core view);
}
