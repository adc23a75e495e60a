/*
 * Handles the two reset preferences of the general settings page. Kind 0 only opens a confirmation
 * dialog with this object as its button listener, so the actual clearing happens later in onClick.
 * Any other kind empties the cache directory at once, then lets the theme's SettingsHandler clear
 * its own cached data.
 */
package app.core;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import ccc71.st.cpu.R;

import java.io.File;

import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The general page's resets: kind 0 clears all settings once confirmed, kind 1 clears the cache.
 */
public final class ResetClickListener implements Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
    public final Fragment fragment;
    public final lib3c_ui_settings activity;
    public final int kind;

    public ResetClickListener(Fragment fragment, lib3c_ui_settings activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            new ConfirmDialog(activity, R.string.prefs_reset_all_confirm, this);
        } else {
            deleteContent(activity.getCacheDir());
            SettingsHandler handler = UiHelper.getTheme();
            if (handler != null)
                handler.clearCache(activity);
        }
        // Returning true marks the click as handled.
        return true;
    }

    /** The reset is confirmed: back to the default settings, shown anew. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so Preferences.init below reloads from the already cleared
        // store before every activity is recreated.
        Preferences.settings.edit().clear().commit();
        Preferences.init(activity);
        lib3c_activity_control.recreateAll();
    }

    private static void deleteContent(File dir) {
        // listFiles gives null when dir is not a readable directory, which ends the recursion
        // there.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            // Directories are emptied first because File.delete fails on a non-empty directory;
            // failed deletes are ignored.
            if (file.isDirectory())
                deleteContent(file);
            file.delete();
        }
    }
}
