/*
 * Inflates the general settings screen and attaches a listener to each of six entries that the
 * resource provides; entries not found are skipped. App data goes to CpuFreqController. Language
 * change and navbar reset use ActivityPrefListener modes 1 and 2. Full reset and cache reset share
 * ResetClickListener with modes 0 and 1. Temperature changes reuse the activity's shared
 * updateTask.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ActivityPrefListener;
import app.core.CpuFreqController;
import app.core.ResetClickListener;

import ccc71.st.cpu.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_general_fragment extends lib3c_preference_fragment {
    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=324";
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_general, rootKey);

        // Handle the rest interactively
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // Without an activity the screen is inflated but no entry receives a listener.
        if (activity == null)
            return;
        PreferenceGroup screen = getPreferenceScreen();

        // App data
        Preference language = screen.findPreference(getResources().getString(R.string.PREFSKEY_APP_DATA));
        if (language != null) {
            language.setOnPreferenceChangeListener(new CpuFreqController(
                    this,
                    activity,
                    language,
                    13,
                    false
            ));
        }
        // Add the language preference
        Preference language_choice = screen.findPreference(getResources().getText(R.string.PREFSKEY_LANGUAGE));
        if (language_choice != null) {
            ActivityPrefListener language_listener = new ActivityPrefListener(activity, 1);
            language_choice.setOnPreferenceChangeListener(language_listener);
        }

        // Add temperature handler
        Preference temperature = screen.findPreference(getResources().getText(R.string.PREFSKEY_TEMPERATURE));
        // This is the same updateTask instance that the theme screen binds to its font and tab
        // settings, so both screens share one change listener.
        if (temperature != null)
            temperature.setOnPreferenceChangeListener(activity.updateTask);

        // Add navbar reset
        Preference reset = screen.findPreference(getString(R.string.PREFSKEY_RESET_NAV_BAR));
        if (reset != null)
            reset.setOnPreferenceClickListener(new ActivityPrefListener(activity, 2));

        // App reset
        Preference reset_all = screen.findPreference(getString(R.string.PREFSKEY_RESET_YES_NO));
        // Full reset and cache reset use one listener class and differ only by the mode value, 0
        // or 1.
        if (reset_all != null) {
            reset_all.setOnPreferenceClickListener(new ResetClickListener(this, activity, 0));
        }
        // Cache reset
        Preference reset_cache = screen.findPreference(getString(R.string.PREFSKEY_RESET_CACHE));
        if (reset_cache != null) {
            reset_cache.setOnPreferenceClickListener(new ResetClickListener(this, activity, 1));
        }
    }
}
