/*
 * Handles clicks on a paid settings entry. When LockHelper reports the feature locked for the
 * activity, it runs ActivityPrefListener kind 5 and consumes the click. Otherwise it returns
 * false, so the entry opens as usual.
 */
package app.core;

import androidx.preference.Preference;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Click on a paid settings entry: while its product is locked, the click offers the purchase
 * instead of opening the entry.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final lib3c_ui_settings activity;
    public final String feature;

    public PreferenceClickListener(lib3c_ui_settings activity, String feature) {
        this.activity = activity;
        this.feature = feature;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!LockHelper.isLocked(activity, feature))
            return false;
        new ActivityPrefListener(activity, 5).run();
        return true;
    }
}
