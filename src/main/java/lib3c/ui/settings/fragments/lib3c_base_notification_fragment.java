/*
 * Builds the notification settings screen and wires its entries according to the Android API
 * level. On API 26 and up, the three channel entries get IdClickListener handlers, and the
 * hidden-notification key goes to the activity's findPreferenceRecursive. Below 26, the
 * channel-settings key goes there instead and the hidden-notification entry gets an
 * ActivityPrefListener. The shortcut entry's title, summary and icon reflect whether a shortcut id
 * is found. On API 33 and up, its enabled state follows the POST_NOTIFICATIONS permission, checked
 * at creation and again on every resume.
 */
package lib3c.ui.settings.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ActivityPrefListener;
import app.core.AppPaths;
import app.core.AppUtils;
import app.core.DeviceUtils;
import app.core.IdClickListener;
import app.core.PermissionHelper;
import app.core.UiHelper;
import app.core.UiTask;

import ccc71.st.cpu.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_base_notification_fragment extends lib3c_preference_fragment {
    /**
     * Kept as a field so onResume can look it up again and toggle it; it stays null when the
     * resource has no shortcut entry.
     */
    public Preference shortcutPreference = null;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_notification, rootKey);

        // Handle the rest interactively
        final lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // With no attached activity the layout is still inflated, but no listener is attached and
        // the shortcut entry is not set up.
        if (activity== null)
            return;
        PreferenceGroup screen = getPreferenceScreen();
        boolean is_oreo = (AppUtils.isApiAtLeast(26) );
        if (is_oreo) {
            // No config for Oreo or higher
            activity.findPreferenceRecursive(screen, R.string.PREFSKEY_NOTIF_HIDDEN, null);

            // Associate the new UI settings
            Preference ps;
            ps = screen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS));
            // All three channel entries use listener id 9 and differ only in the tag string,
            // "general", "installation" or "recording".
            if (ps != null)
                ps.setOnPreferenceClickListener(new IdClickListener(9,this,activity,"general"));
            ps = screen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_INSTALL));
            if (ps != null)
                ps.setOnPreferenceClickListener(new IdClickListener(9,this,activity, "installation"));
            ps = screen.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_RECORD));
            if (ps != null)
                ps.setOnPreferenceClickListener(new IdClickListener(9,this,activity,"recording"));
        } else {
            // No notification channel settings below Oreo
            activity.findPreferenceRecursive(screen, R.string.PREFSKEY_NOTIF_SETTINGS, null);

            // Associate the old UI settings
            Preference ps;
            ps = screen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
            if (ps != null)
                ps.setOnPreferenceClickListener(new ActivityPrefListener(activity,0));
        }

        // Associate an update shortcut to update shortcuts
        shortcutPreference = screen.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
        if (shortcutPreference != null) {
            // Show the right intent text
            int shortcutId = AppPaths.findShortcutId(activity);
            // findShortcutId returns -1 when there is no shortcut; the hidden-notification entry
            // is then disabled, and it is enabled again once a shortcut id exists.
            if (shortcutId == -1) {
                shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
                shortcutPreference.setSummary(R.string.prefs_notifs_summary);
                shortcutPreference.setIcon(UiHelper.getAttrDrawable(activity, R.attr.prefs_apps));
                Preference ps = screen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (ps != null)
                    ps.setEnabled(false);
            } else {
                shortcutPreference.setTitle(R.string.prefs_shortcut_notif_remove);
                shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
                shortcutPreference.setIcon(UiHelper.getAttrDrawable(activity, R.attr.prefs_kill));
                Preference ps = screen.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (ps != null)
                    ps.setEnabled(true);
            }
            // The listener gets the whole screen as well as the activity, rather than only this
            // entry.
            shortcutPreference.setOnPreferenceClickListener(new IdClickListener(8,this,activity,screen));
        }
        if (AppUtils.isApiAtLeast(33)) {
            // When POST_NOTIFICATIONS is not held, the shortcut entry starts disabled; onResume
            // re-evaluates it each time the fragment comes back.
            if (!PermissionHelper.checkPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0, 11)) {
                shortcutPreference.setEnabled(false);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();

        if (data != null) {
            // A missing extra yields -1, the same value findShortcutId uses for no shortcut.
            int shortcutId = data.getIntExtra("ccc71.shortcut.ID",-1);
            // Only request code 10 is acted on; the id goes to a UiTask run in parallel, and the
            // shortcut is refreshed only when UiHelper reports a restart is required.
            if (requestCode == 10) {
                new UiTask(this,activity,shortcutId).executeParallel();
                if (UiHelper.isRestartRequired(getActivity()))
                    DeviceUtils.updateShortcut(getActivity());
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checking on every resume means a permission granted in system settings enables the entry
        // without recreating the fragment.
        if (AppUtils.isApiAtLeast(33)) {
            final lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
            PreferenceGroup screen = getPreferenceScreen();
            // Associate an update shortcut to update shortcuts
            shortcutPreference = screen.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
            if (activity != null && shortcutPreference != null) {
                boolean can_notify =activity.checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
                shortcutPreference.setEnabled(can_notify);
            }
        }
    }
}
