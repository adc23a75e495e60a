package app.core;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the settings pages (androidx PreferenceFragmentCompat). A page reads its preferences
 * through getPreferenceManager() / getPreferenceScreen() once onCreatePreferences has inflated
 * them.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
}
