package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.HeaderClickListener;
import app.core.Logger2;
import app.core.UiHelper;

import ccc71.st.cpu.R;

/**
 * Header list made of the theme's own headers followed by the standard headers, all in one screen.
 */
public class lib3c_header_fragment extends lib3c_preference_fragment {
    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // First we get the main settings
        setPreferencesFromResource(UiHelper.getTheme().getHeaderId(), rootKey);

        // Then we append more
        if (getPreferenceManager() == null) {
            // The preference manager is prepared by the base fragment. If it is missing, only the
            // theme headers are shown and no listeners are attached.
            Logger2.error("This should be called after super.onCreate.");
        } else {
            // Inflate the rest
            setPreferenceScreen(getPreferenceManager().inflateFromResource(requireContext(), R.xml.lib3c_standard_headers, getPreferenceScreen()));
            // Handle the rest interactively
            PreferenceGroup new_screen = getPreferenceManager() == null ? null : getPreferenceScreen();
            // The lookups run after the append, so they also find keys that only exist in the
            // standard headers.
            Preference ps = new_screen == null ? null : new_screen.findPreference("translate");
            if (ps != null)
                ps.setOnPreferenceClickListener(new HeaderClickListener(this,0));
            new_screen = getPreferenceManager() == null ? null : getPreferenceScreen();
            ps = new_screen == null ? null : new_screen.findPreference("inapp");
            if (ps != null)
                ps.setOnPreferenceClickListener(new HeaderClickListener(this,1));
        }
    }
}
