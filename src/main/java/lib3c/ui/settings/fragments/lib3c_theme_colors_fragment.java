/*
 * Inflates the color settings and sets up three color entries, user, system and kernel, the same
 * way. Each summary text is tinted in the current color from AppPaths. A ColorChangeListener with
 * index 0, 1 or 2 is created, and the ColorClickListener with id 17, 18 or 19 that handles the
 * click receives it. Nothing is wired when no activity is attached.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.AppPaths;
import app.core.ColorChangeListener;
import app.core.ColorClickListener;

import ccc71.st.cpu.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_theme_colors_fragment extends lib3c_preference_fragment {
    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=325";
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_general_colors, rootKey);

        // Handle the rest interactively
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            PreferenceGroup screen = getPreferenceScreen();

            // Add user color chooser
            Preference userColor = screen.findPreference(getString(R.string.PREFSKEY_USER_COLOR));
            // The span runs from 0 to the full length, so the whole summary is drawn in the stored
            // color; the flags argument is 0.
            SpannableString summary = new SpannableString(getString(R.string.prefs_summary_user_color));
            summary.setSpan(new ForegroundColorSpan(AppPaths.getUserColor()), 0, summary.length(), 0);
            userColor.setSummary(summary);
            // Index and click id pair up in order: user is 0 with 17, system 1 with 18, kernel 2
            // with 19, while the theme screen uses 20 for the usage color.
            ColorChangeListener changeListener = new ColorChangeListener(this,activity,userColor, 0);
            userColor.setOnPreferenceClickListener(new ColorClickListener(17, activity, changeListener));

            // Add system color chooser
            Preference systemColor = screen.findPreference(getString(R.string.PREFSKEY_SYSTEM_COLOR));
            summary = new SpannableString(getString(R.string.prefs_summary_system_color));
            summary.setSpan(new ForegroundColorSpan(AppPaths.getSystemColor()), 0, summary.length(), 0);
            systemColor.setSummary(summary);
            changeListener = new ColorChangeListener(this,activity,systemColor, 1);
            systemColor.setOnPreferenceClickListener(new ColorClickListener(18, activity, changeListener));

            // Add kernel color chooser
            Preference kernelColor = screen.findPreference(getString(R.string.PREFSKEY_KERNEL_COLOR));
            summary = new SpannableString(getString(R.string.prefs_summary_kernel_color));
            summary.setSpan(new ForegroundColorSpan(AppPaths.getKernelColor()), 0, summary.length(), 0);
            kernelColor.setSummary(summary);
            changeListener = new ColorChangeListener(this,activity,kernelColor, 2);
            kernelColor.setOnPreferenceClickListener(new ColorClickListener(19, activity, changeListener));
        }
    }
}
