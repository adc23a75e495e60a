/*
 * Inflates the theme settings and routes changes through the activity. Font size, tab font size,
 * tab style and icon theme are bound with bindPreferenceChangeListener, each with the
 * advanced-theme product id and the activity's shared updateTask. The usage color entry gets a
 * tinted summary and a ColorClickListener with id 20 around a ThemeClickListener. The light/dark
 * entry shows the current night mode, and main buttons are bound with their own
 * ThemeClickListener.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.ActivityPrefListener;
import app.core.AppPaths;
import app.core.BillingManager;
import app.core.ColorClickListener;
import app.core.PreferenceChangeHandler;
import app.core.ThemeClickListener;

import ccc71.st.cpu.R;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

public class lib3c_theme_fragment extends  lib3c_preference_fragment {
    @Override
    public final String getHelpUrl() {
        return "https://support.example/wp/?page_id=325";
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_theme, rootKey);

        // Handle the rest interactively
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            // Class to update list according to font size
            ActivityPrefListener update_task = activity.updateTask;
            PreferenceScreen screen = getPreferenceScreen();

            // Refresh when font or tab settings change
            activity.bindPreferenceChangeListener(
                    screen,
                    R.string.PREFSKEY_FONT_SIZE,
                    BillingManager.getProducts().getAdvancedThemeID(),
                    update_task);

            // Each binding passes the same advanced-theme product id, so all of these entries are
            // bound with the same product.
            activity.bindPreferenceChangeListener(
                    screen,
                    R.string.PREFSKEY_TAB_FONT_SIZE,
                    BillingManager.getProducts().getAdvancedThemeID(),
                    update_task);

            activity.bindPreferenceChangeListener(
                    screen,
                    R.string.PREFSKEY_TAB_STYLE,
                    BillingManager.getProducts().getAdvancedThemeID(),
                    update_task);

            // Add usage color chooser
            Preference usageColor = screen.findPreference(getString(R.string.PREFSKEY_USAGE_COLOR));
            if (usageColor != null) {
                SpannableString summary = new SpannableString(getString(R.string.prefs_summary_usage_color));
                // As on the colors screen, the span covers the whole summary so it is drawn in the
                // current usage color.
                summary.setSpan(new ForegroundColorSpan(AppPaths.getUsageColor()), 0, summary.length(), 0);
                usageColor.setSummary(summary);
                ThemeClickListener themeListener = new ThemeClickListener(this,activity,usageColor);
                // Click id 20 follows the 17 to 19 used for user, system and kernel colors; the
                // change side here is a ThemeClickListener, not a ColorChangeListener.
                usageColor.setOnPreferenceClickListener(new ColorClickListener(20, activity, themeListener));
            }

            // Icons
            activity.bindPreferenceChangeListener(
                    screen,
                    R.string.PREFSKEY_ICON_THEME,
                    BillingManager.getProducts().getAdvancedThemeID(),
                    update_task);

            // Setup light/dark theme mode
            lib3c_list_preference lightTheme = (lib3c_list_preference) screen.findPreference(getString(R.string.PREFSKEY_LIGHT_THEME));
            if (lightTheme != null) {
                int theme = AppPaths.getLightThemeMode();
                // MODE_NIGHT_FOLLOW_SYSTEM shows the system summary and MODE_NIGHT_NO the light
                // one; any other value, for example MODE_NIGHT_YES, shows the dark one.
                lightTheme.setSummary(theme == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ? R.string.prefs_system_theme : theme == AppCompatDelegate.MODE_NIGHT_NO ? R.string.prefs_light_theme : R.string.prefs_dark_theme);
                // The handler receives the mode read at build time together with the entry it
                // updates.
                lightTheme.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, activity, lightTheme, theme));
            }

            // Main buttons
            ThemeClickListener themeListener = new ThemeClickListener(this,activity,usageColor);
            activity.bindPreferenceChangeListener(
                    screen,
                    R.string.PREFSKEY_MAIN_BUTTONS,
                    BillingManager.getProducts().getAdvancedThemeID(),
                    themeListener);
        }
    }
}
