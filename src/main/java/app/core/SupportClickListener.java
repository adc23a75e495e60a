/*
 * Opens one of two support pages when its preference is tapped, through UiHelper.openUrl on the
 * settings activity. The kind given at construction picks the page, and every click goes to that
 * same page.
 */
package app.core;

import androidx.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Support links: kind 0 rates the app in the store, kind 1 shows the privacy policy.
 */
public final class SupportClickListener implements Preference.OnPreferenceClickListener {
    public static final String PRIVACY_POLICY_URL = "https://support.example/wp/?page_id=privacy";

    public final lib3c_help_fragment fragment;
    public final lib3c_ui_settings activity;
    public final int kind;

    public SupportClickListener(lib3c_help_fragment fragment, lib3c_ui_settings activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only kind 0 goes to the store; every other value, not just 1, opens the privacy policy.
        // The store link uses the market scheme with this app's own package name.
        if (kind == 0)
            UiHelper.openUrl(activity, "market://details?id=" + activity.getPackageName());
        else
            UiHelper.openUrl(activity, PRIVACY_POLICY_URL);
        // True tells the preference framework that the click was handled.
        return true;
    }
}
