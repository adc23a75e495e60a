/*
 * Handles preference changes on the theme page and splits them by which preference changed. The
 * usage colour is saved through AppPaths.setColor and shown at once by tinting its summary. Every
 * other change posts ActivityPrefListener with kind 8 to the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import ccc71.st.cpu.R;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Changes on the theme page: a colour chosen for the usage entry is stored and tints its summary;
 * any other change (the main buttons) recreates the open activities once saved.
 */
public final class ThemeClickListener implements ChangeCallback {
    public final lib3c_theme_fragment fragment;
    public final lib3c_ui_settings activity;
    public final Preference usageColor;

    public ThemeClickListener(lib3c_theme_fragment fragment, lib3c_ui_settings activity, Preference usageColor) {
        this.fragment = fragment;
        this.activity = activity;
        this.usageColor = usageColor;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == usageColor) {
            // newValue must be an Integer colour; anything else throws ClassCastException.
            int color = (Integer) newValue;
            AppPaths.setColor(R.string.PREFSKEY_USAGE_COLOR, color);
            // The summary is rebuilt from the string resource on each change, so it never carries
            // more than one colour span.
            SpannableString summary = new SpannableString(activity.getString(R.string.prefs_summary_usage_color));
            summary.setSpan(new ForegroundColorSpan(color), 0, summary.length(), 0);
            usageColor.setSummary(summary);
            // True lets the preference store the new value as well.
            return true;
        }
        // Posting, rather than running at once, lets this method return true and the preference
        // save its value before the listener runs.
        new Handler(Looper.getMainLooper()).post(new ActivityPrefListener(activity, 8));
        return true;
    }
}
