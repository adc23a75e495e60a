/*
 * Handles a change to one of three text-colour preferences. The index fixed at construction picks
 * both the storage key and the summary text. The new Integer value is saved through AppPaths, and
 * the listener's own preference gets a summary coloured in that value.
 */
package app.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import ccc71.st.cpu.R;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Stores the colour chosen for entry index (0 user, 1 system, 2 kernel) and tints the entry's
 * summary with it.
 */
public final class ColorChangeListener implements ChangeCallback {
    /**
     * Parallel arrays read by index, so index must be 0 to 2, or onPreferenceChange throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] KEYS = {R.string.PREFSKEY_USER_COLOR, R.string.PREFSKEY_SYSTEM_COLOR, R.string.PREFSKEY_KERNEL_COLOR};
    private static final int[] SUMMARIES = {R.string.prefs_summary_user_color, R.string.prefs_summary_system_color, R.string.prefs_summary_kernel_color};

    public final lib3c_theme_colors_fragment fragment;
    public final lib3c_ui_settings activity;
    public final Preference preference;
    public final int index;

    public ColorChangeListener(lib3c_theme_colors_fragment fragment, lib3c_ui_settings activity, Preference preference, int index) {
        this.fragment = fragment;
        this.activity = activity;
        this.preference = preference;
        this.index = index;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int color = (Integer) newValue;
        AppPaths.setColor(KEYS[index], color);
        SpannableString summary = new SpannableString(activity.getString(SUMMARIES[index]));
        summary.setSpan(new ForegroundColorSpan(color), 0, summary.length(), 0);
        // Updates the preference given at construction, not the argument, so the summary lands on
        // the entry this listener was built for.
        this.preference.setSummary(summary);
        return true;
    }
}
