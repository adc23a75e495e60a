/*
 * Handles a preference change in one of two ways, chosen by the mode that each constructor fixes.
 * Mode 0 serves the theme screen: it parses the chosen list value, stores light or dark in
 * Preferences, updates the list summary and starts lib3c_ui_settings.runAsyncTask. Mode 1 serves
 * gauge colour settings: it keeps gauge level index between its neighbours index+1 and index-1,
 * and snaps the seek bar back when a new value would cross one of them. owner, target and
 * preference are stored as general types and cast back to the concrete types inside each branch.
 */
package app.core;

import android.content.res.Configuration;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import ccc71.st.cpu.R;

import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.settings.prefs.lib3c_seek_bar_preference;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_gauge_colors_prefs;

public final class PreferenceChangeHandler implements ChangeCallback {
    public final lib3c_preference_fragment owner;
    public final Object target;
    public final Preference preference;
    public final int index;
    public final int mode;

    public PreferenceChangeHandler(lib3c_theme_fragment owner, lib3c_ui_settings target, lib3c_list_preference preference, int index) {
        // Mode 0 selects the theme branch in onPreferenceChange.
        this.mode = 0;
        this.owner = owner;
        this.target = target;
        this.preference = preference;
        this.index = index;
    }

    public PreferenceChangeHandler(lib3c_widget_gauge_colors_prefs owner, int index, lib3c_seek_bar_preference target, PreferenceScreen preference) {
        // Mode 1 reaches the gauge branch through the switch's default label.
        this.mode = 1;
        this.owner = owner;
        this.index = index;
        this.target = target;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any mode other than 0 takes the gauge branch, although the constructors only ever set 0
        // or 1.
        switch (mode) {
            default:
                lib3c_widget_gauge_colors_prefs widget = (lib3c_widget_gauge_colors_prefs) owner;
                lib3c_seek_bar_preference seek = (lib3c_seek_bar_preference) target;
                PreferenceScreen screen = (PreferenceScreen) this.preference;
                int i = index;
                int value = (int)newValue;
                // Level index+1 is the next level, and a value below it is refused. For example,
                // with i=1, level 2 at 40 and a new value of 30, level 1 is stored and shown as
                // 40, and returning false keeps the preference from taking 30.
                int prev = Defaults.getGaugePercent(widget.context, lib3c_widget_base_prefs.widgetId, i+1);
                if (i < 4 && value < prev) {
                    // not below the next level
                    Defaults.setGaugePercent(widget.context, lib3c_widget_base_prefs.widgetId, i, prev);
                    seek.setTitle(widget.getString(R.string.widget_gauge_percent)+" "+IntParser.formatPercent(prev));
                    seek.setValue(prev);
                    return false;
                }
                // Level index-1 is the previous level. It is also read when i is 0, but the check
                // only applies when i > 0, so level 0 has no upper neighbour.
                prev = Defaults.getGaugePercent(widget.context, lib3c_widget_base_prefs.widgetId, i-1);
                if (i > 0 && value > prev) {
                    // not above the previous level
                    Defaults.setGaugePercent(widget.context, lib3c_widget_base_prefs.widgetId, i, prev);
                    seek.setTitle(widget.getString(R.string.widget_gauge_percent)+" "+IntParser.formatPercent(prev));
                    seek.setValue(prev);
                    return false;
                }
                // Both neighbour checks passed, so the value is stored, the title is updated, and
                // the screen and widgets are refreshed before accepting.
                Defaults.setGaugePercent(widget.context, lib3c_widget_base_prefs.widgetId, i, (int)newValue);
                seek.setTitle(widget.getString(R.string.widget_gauge_percent)+" "+IntParser.formatPercent((int)newValue));
                widget.updateScreen(screen);
                widget.updateWidgets();
                return true;
            case 0:
                lib3c_theme_fragment fragment = (lib3c_theme_fragment) owner;
                final lib3c_ui_settings settings = ((lib3c_ui_settings) target);
                final lib3c_list_preference current = (lib3c_list_preference) this.preference;
                String currvalue = (String) newValue;
                // The value stays -1 when the text is not a number; the theme then follows the
                // current configuration and is light only when night mode is off.
                int mode = -1;
                try {
                    mode = Integer.parseInt(currvalue);
                }
                catch (NumberFormatException e) {
                    // not a number: follow the system theme
                }
                
                // Store the new theme
                if (mode != -1)
                    Preferences.setLightTheme(settings, mode != 0);
                else
                    Preferences.setLightTheme(settings, (fragment.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO);
                // The summary shows system for -1, light for 1 and dark for any other number.
                current.setSummary(mode == -1 ? R.string.prefs_system_theme : mode == 1 ? R.string.prefs_light_theme : R.string.prefs_dark_theme);
                
                lib3c_ui_settings.runAsyncTask(settings);
                
                // Accepts the new value
                return true;
        }
    }
}
