package app.core;

import androidx.fragment.app.Fragment;

/**
 * The GPU tab's page for the Exynos, Mali and devfreq controls, named by their getSettingsClass().
 * Its content (frequency and governor choices) is not written yet.
 */
public class GpuSettings extends Fragment {
}
