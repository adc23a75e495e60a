/*
 * Static helpers over the app's default SharedPreferences. init stores the preferences in settings
 * and resolves the theme into lightTheme; most getters then read those two fields. Writes go
 * through PreferencesEditor or PreferencesTransaction and are committed synchronously. It also
 * resolves the data folder, formats temperatures in the chosen unit, copies all settings into an
 * instance, and starts lib3c_profile_service to apply a profile.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import lib3c.profiles.lib3c_profile_service;

/**
 * The app's settings, kept in the default SharedPreferences. {@link #init(Context)} must run before
 * the other calls; each service and the activities' background start-up call it.
 */
public final class Preferences {
    /**
     * Key of the theme choice, the settings' R.string.PREFSKEY_LIGHT_THEME: "1" light, "0" dark,
     * "-1" (or unset) follows the system.
     */
    public static final String KEY_LIGHT_THEME = "prefs.light_theme";

    /**
     * Null until init runs; every getter that reads it throws a NullPointerException before then.
     */
    public static SharedPreferences settings;
    /**
     * Set by init and setLightTheme. A change to KEY_LIGHT_THEME made any other way is not
     * reflected until init runs again.
     */
    public static boolean lightTheme;

    private Preferences() {
    }

    /**
     * Opens the default preferences and loads the theme. Unless the user picked the light or the
     * dark theme, the light theme follows the system's day/night mode.
     */
    public static void init(Context context) {
        settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // True just when the configuration says night mode is off; an undefined night mode counts
        // as dark.
        boolean systemLight = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO;
        String mode = settings.getString(KEY_LIGHT_THEME, "-1");
        // Any stored value other than "-1" and "0" selects light. "1" gives true and "0" false; an
        // unset key reads as "-1" and takes systemLight.
        lightTheme = "-1".equals(mode) ? systemLight : !"0".equals(mode);
    }

    public static String getString(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // Each call commits on its own, so several puts made this way are separate writes. Chain
        // them on one getEditor() to save them together.
        commit(getEditor().putString(key, value));
    }

    public static void putBoolean(String key, boolean value) {
        commit(getEditor().putBoolean(key, value));
    }

    public static PreferencesEditor getEditor() {
        return new PreferencesEditor(settings.edit());
    }

    /** Writes the editor's changes at once; false when they could not be saved. */
    public static boolean commit(PreferencesEditor editor) {
        return editor.editor.commit();
    }

    public static boolean commit(PreferencesTransaction transaction) {
        return commit(transaction.editor);
    }

    public static boolean isLightTheme() {
        return lightTheme;
    }

    /** Stores the theme chosen in the settings; screens created afterwards use it. */
    public static void setLightTheme(Context context, boolean light) {
        lightTheme = light;
        // Commits straight to the default preferences rather than through settings, so it does not
        // depend on init. The cached flag is set first, so isLightTheme answers at once.
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putString(KEY_LIGHT_THEME, light ? "1" : "0").commit();
    }

    /** Key of the app data choice, the settings' R.string.PREFSKEY_APP_DATA: "0" internal, "1" (or unset) external, else a folder's path. */
    public static final String KEY_APP_DATA = "prefs.app_data";

    /**
     * The folder holding the app's saved files (governor settings, caches), as the app data choice
     * puts it: the app's own "data" folder inside its internal data, a folder named after the app at
     * the external storage's root (StorageMounts.getExternalStorageRoot, the root that ActionTask2
     * kind 12 checks), or the path chosen.
     */
    public static String getDataPath(Context context) {
        String choice = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(KEY_APP_DATA, "1");
        if ("0".equals(choice))
            return context.getDir("data", Context.MODE_PRIVATE).getPath();
        // Reads the default preferences directly, so init need not have run. With package "a.b",
        // external root "/root" and choice "1", the result is "/root/a.b". Any other value, such
        // as "/x/y", is returned unchanged.
        return "1".equals(choice) ? StorageMounts.getExternalStorageRoot(context) + "/" + context.getPackageName() : choice;
    }

    /** Key of the temperature unit, the settings' R.string.PREFSKEY_TEMPERATURE: "0" Celsius, "1" Fahrenheit. */
    public static final String KEY_TEMPERATURE_UNIT = "prefs.temperature";

    public static SharedPreferences getSharedPreferences() {
        return settings;
    }

    /** True when icons are drawn for the light theme. */
    public static boolean useLightIcons() {
        return lightTheme;
    }

    /** 1 for the light theme, 0 for the dark one. */
    public static int getThemeMode(Context context) {
        // Follows the cached flag, not the stored choice, so "-1" yields whatever init resolved
        // from the system.
        return lightTheme ? 1 : 0;
    }

    /** The temperature unit chosen: 0 Celsius, 1 Fahrenheit. */
    public static int getTempUnit(Context context) {
        // Throws NumberFormatException if the stored value is not a whole number; an unset key
        // reads as "0", Celsius.
        return Integer.parseInt(settings.getString(KEY_TEMPERATURE_UNIT, "0"));
    }

    /** A temperature in degrees Celsius shown in unit (getTempUnit): 45.5 gives "45.5°C" or "113.9°F". */
    public static String formatTemperature(int unit, float celsius) {
        // Any unit other than 1 prints Celsius. The default locale may print a comma as the
        // decimal separator.
        if (unit == 1)
            return String.format(java.util.Locale.getDefault(), "%.1f°F", celsius * 9 / 5 + 32);
        return String.format(java.util.Locale.getDefault(), "%.1f°C", celsius);
    }

    /** The settings as they are when getInstance is called, by key (the support file lists them). */
    public java.util.HashMap<String, ?> map;

    public static Preferences getInstance() {
        Preferences preferences = new Preferences();
        // A copy of getAll, so later writes to the preferences do not change map, and nothing put
        // into map is saved.
        preferences.map = new java.util.HashMap<>(settings.getAll());
        return preferences;
    }

    /**
     * Applies a profile through lib3c_profile_service (runProfile): its screen-off settings when
     * screenOff, else its screen-on ones; force applies them whatever the screen and the power
     * state. -2 (Defaults.getDefaultProfileId) is the default profile.
     */
    public static void applyProfile(Context context, long profileId, boolean screenOff, boolean force) {
        Intent intent = new Intent(context, lib3c_profile_service.class);
        intent.putExtra(ProfileTask.EXTRA_PROFILE_ID, profileId);
        intent.putExtra(ProfileTask.EXTRA_SCREEN_OFF, screenOff);
        intent.putExtra(ProfileTask.EXTRA_FORCE, force);
        // These three extras are the ones ProfileTask reads back when the service runs. The false
        // argument goes to AppUtils.startServiceSafely unchanged.
        AppUtils.startServiceSafely(context, intent, false);
    }

    /** Key of the icon theme, the settings' R.string.PREFSKEY_ICON_THEME: "0" coloured, "1" plain. */
    public static final String KEY_ICON_THEME = "prefs.icon_theme";
    /** Key of the choice to draw the shortcut lists' icons for the light or dark theme. */
    public static final String KEY_THEMED_ICONS = "prefs.themed_icons";
    /** Key of the choice to show the shortcut lists without icons. */
    public static final String KEY_HIDE_ICONS = "prefs.hide_icons";

    /** True with the coloured icon theme. */
    public static boolean useColorIcons() {
        // Unset counts as "0", coloured; any other stored value means plain.
        return "0".equals(settings.getString(KEY_ICON_THEME, "0"));
    }

    public static boolean useThemedIcons() {
        return settings.getBoolean(KEY_THEMED_ICONS, false);
    }

    public static boolean hideIcons(Context context) {
        return settings.getBoolean(KEY_HIDE_ICONS, false);
    }
}
