/*
 * The listener attached to every core view of the profile screen. A change to any one core makes
 * the fragment rebuild and store the values of all cores, not only the one that changed.
 */
package app.core;

import lib3c.ui.profiles.lib3c_config_cpu_core;

/**
 * Hands the changes of the cores of a CpuProfileFragment to the fragment, which writes them into
 * the profile being edited.
 */
public final class CoreChangeHandler implements OnCoreChangedListener {
    public final CpuProfileFragment fragment;

    public CoreChangeHandler(CpuProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCoreChanged(lib3c_config_cpu_core view) {
        fragment.saveCores();
    }
}
