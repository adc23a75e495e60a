package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Minimal stand-in for the widgets' stored defaults, used only by PreferenceChangeHandler's gauge
 * role: the percent at which each of a widget's gauge levels starts, level 0 the highest.
 */
public final class Defaults {
    private Defaults() {
    }

    public static int getGaugePercent(Context context, int widgetId, int level) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("widget." + widgetId + ".gauge." + level, 80 - 20 * level);
    }

    public static void setGaugePercent(Context context, int widgetId, int level, int percent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("widget." + widgetId + ".gauge." + level, percent).commit();
    }

    /**
     * The id that stands for the default profile, the entry flagged 1 that other profiles inherit
     * from (SettingsStore.getEntry(long) resolves it); the screen service applies it on screen on
     * and off.
     */
    public static long getDefaultProfileId() {
        return -2L;
    }

    /** Records the profile applied last; the boot resets it to -1. */
    public static void setCurrentProfile(long id) {
        Preferences.commit(Preferences.getEditor().putLong("prefskey.watch.profile.id", id));
    }

    /** The profile applied last, -1 when none. */
    public static long getCurrentProfile() {
        return Preferences.settings.getLong("prefskey.watch.profile.id", -1L);
    }
}
