/*
 * One listener class serves several settings entries, chosen by kind, with owner, target and arg
 * cast to what that kind expects. Clicks dispatch on kind: 8 toggles the notification shortcut, 9
 * opens a channel's system settings, and any other kind starts a logcat capture into debug.log.
 * onPreferenceChange serves kind 15: it refuses the change while the product is locked and
 * otherwise hands it to the wrapped ChangeCallback. Mismatched kind and arguments fail with a
 * ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import ccc71.st.cpu.R;

import java.io.File;
import java.io.IOException;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Settings entries by kind: 8 adds or removes the notification shortcut, 9 opens the system
 * settings of a notification channel, 10 starts a debug log, 15 lets a paid setting change only
 * once it is unlocked.
 */
public final class IdClickListener implements Preference.OnPreferenceClickListener, ChangeCallback {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object arg;

    /**
     * 8: notification fragment, settings activity, screen. 9: notification fragment, settings
     * activity, channel ID. 10: help fragment, screen, debug entry. 15: settings activity, product
     * ID, the ChangeCallback to run once unlocked.
     */
    public IdClickListener(int kind, Object owner, Object target, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        lib3c_ui_settings activity = (lib3c_ui_settings) owner;
        // target is the product ID that LockHelper checks for this activity.
        if (LockHelper.isLocked(activity, (String) target)) {
            // offer the purchase and keep the old value
            new ActivityPrefListener(activity, 5).run();
            // Returning false tells the preference framework not to store the new value.
            return false;
        }
        // The wrapped callback decides whether the value is kept.
        return ((ChangeCallback) arg).onPreferenceChange(preference, newValue);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 8: {
                Fragment fragment = (Fragment) owner;
                Activity activity = (Activity) target;
                // -1 means no shortcut is set, so the click creates one; any other ID means the
                // click removes it.
                if (AppPaths.findShortcutId(activity) == -1) {
                    // the chooser answers with the shortcut's "ccc71.shortcut.ID" (request 10)
                    fragment.startActivityForResult(new Intent().setClassName(activity, "lib3c.ui.shortcuts.lib3c_shortcut_create"), 10);
                    return true;
                }
                // Clearing the stored ID and resetting title, summary and icon shows the entry as
                // having no shortcut again.
                AppPaths.setShortcutId(activity, -1);
                preference.setTitle(R.string.prefs_shortcut_notif);
                preference.setSummary(R.string.prefs_notifs_summary);
                preference.setIcon(UiHelper.getAttrDrawable(activity, R.attr.prefs_apps));
                // The hidden-notification entry is disabled once there is no shortcut; it may be
                // absent from the group, hence the null check.
                Preference hidden = ((PreferenceGroup) arg).findPreference(activity.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                if (hidden != null)
                    hidden.setEnabled(false);
                DeviceUtils.updateShortcut(activity);
                return true;
            }
            case 9: {
                Activity activity = (Activity) target;
                // The package and channel ID select this app's channel page in system settings.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, (String) arg);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("3c.ui", "No notification settings for channel " + arg);
                }
                return true;
            }
            default: {
                // 10: the app's log goes to a file until the app stops
                Fragment fragment = (Fragment) owner;
                // The log file sits in the app's private files directory.
                File log = new File(fragment.requireContext().getFilesDir(), "debug.log");
                try {
                    // logcat runs as a separate process that writes to the file.
                    Runtime.getRuntime().exec(new String[]{"logcat", "-f", log.getPath()});
                } catch (IOException e) {
                    Log.e("3c.ui", "Failed to start the debug log", e);
                    // On failure the debug entry stays, so the user can try again.
                    return true;
                }
                // The path is recorded only once capture has started; the entry is then removed so
                // it cannot start a second capture.
                DebugSettings.debugLog = log.getPath();
                ((PreferenceGroup) target).removePreference((Preference) arg);
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.support_debug_started, log.getPath()), Toast.LENGTH_LONG).show();
                return true;
            }
        }
    }
}
