package app.core;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the settings activity: a header or entry naming a fragment (android:fragment) opens that
 * page through openPreferenceFragment.
 */
public abstract class BaseSettingsActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /** Shows the page pref names; false when it could not be opened. */
    public abstract boolean openPreferenceFragment(BasePreferenceFragment fragment, Preference pref);

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        return openPreferenceFragment((BasePreferenceFragment) caller, pref);
    }
}
