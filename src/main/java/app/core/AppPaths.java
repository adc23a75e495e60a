/*
 * Static accessors over the shared preferences for the app's look. Colours are stored under keys
 * resolved from string resources through lib3c_root's context, each with its own default. The
 * theme setting is turned into an AppCompatDelegate night mode. The notification shortcut id is
 * read and written through the caller's context.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import ccc71.st.cpu.R;

import lib3c.lib3c_root;

/**
 * The app's look as chosen in the settings: theme mode, the colours of the usage graphs and the
 * notification shortcut. Values live in the app's preferences (Preferences), under the settings
 * screens' keys.
 */
public final class AppPaths {
    /** The app's own colour (action bar, status bar). */
    public static final int THEME_COLOR = 0xFF2196F3;

    private AppPaths() {
    }

    public static int getThemeColor() {
        return THEME_COLOR;
    }

    public static int getUsageColor() {
        // The defaults apply only until a colour is stored under the key.
        return getColor(R.string.PREFSKEY_USAGE_COLOR, 0xFF2196F3);
    }

    public static int getUserColor() {
        return getColor(R.string.PREFSKEY_USER_COLOR, 0xFF4CAF50);
    }

    public static int getSystemColor() {
        return getColor(R.string.PREFSKEY_SYSTEM_COLOR, 0xFFF44336);
    }

    public static int getKernelColor() {
        return getColor(R.string.PREFSKEY_KERNEL_COLOR, 0xFFFF9800);
    }

    private static int getColor(int keyId, int defaultColor) {
        // The key is the string resource's text, so a colour is stored under the text of the key,
        // not under its resource id.
        return Preferences.settings.getInt(lib3c_root.getContext().getString(keyId), defaultColor);
    }

    /** Stores a colour under the settings key keyId (one of the PREFSKEY_*_COLOR strings). */
    public static void setColor(int keyId, int color) {
        // commit writes synchronously, so a read right after this sees the new colour.
        Preferences.settings.edit().putInt(lib3c_root.getContext().getString(keyId), color).commit();
    }

    /**
     * The theme chosen in the settings as an AppCompatDelegate mode: MODE_NIGHT_NO for the light
     * theme, MODE_NIGHT_YES for the dark one, MODE_NIGHT_FOLLOW_SYSTEM until one is chosen.
     */
    public static int getLightThemeMode() {
        // Any value other than "1" or "0", including the default "-1", means follow the system.
        String mode = Preferences.getString(Preferences.KEY_LIGHT_THEME, "-1");
        if ("1".equals(mode))
            return AppCompatDelegate.MODE_NIGHT_NO;
        if ("0".equals(mode))
            return AppCompatDelegate.MODE_NIGHT_YES;
        return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    }

    /** The shortcut shown in the notification area, -1 when there is none. */
    public static int findShortcutId(Context context) {
        return Preferences.settings.getInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
    }

    public static void setShortcutId(Context context, int id) {
        Preferences.settings.edit().putInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), id).commit();
    }

    /** The colour of the app's tinted icons (HueDrawables): the app's own colour. */
    public static int getIconColor() {
        // Fixed, so it never follows the stored colours.
        return getThemeColor();
    }
}
