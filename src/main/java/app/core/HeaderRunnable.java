/*
 * Runs once the header pane exists and opens the first header entry that names a fragment, so the
 * page pane is not left empty. It stops quietly when the activity is finishing or the header
 * fragment has no screen yet.
 */
package app.core;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Kind 20: once the header pane is shown, opens its first page in the page pane.
 */
public final class HeaderRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    /** 20: the settings activity and its header fragment. */
    public HeaderRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        // target and arg must be the settings activity and its header fragment, or these casts
        // fail.
        lib3c_ui_settings activity = (lib3c_ui_settings) target;
        lib3c_header_fragment header = (lib3c_header_fragment) arg;
        PreferenceScreen screen = header.getPreferenceScreen();
        if (activity.isFinishing() || screen == null)
            return;
        // Entries without a fragment are skipped; if none has one, nothing opens.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference pref = screen.getPreference(i);
            if (pref.getFragment() != null) {
                activity.openPreferenceFragment(header, pref);
                return;
            }
        }
    }
}
