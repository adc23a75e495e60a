/*
 * Reads and writes per-widget settings and the last applied profile id in the preferences. Widget
 * keys are built as "widget.<id>.<name>", so each widget's values stay apart. Gauge and item
 * values go straight to the default SharedPreferences with commit. The profile id and look
 * settings go through Preferences, which must be initialised before getCurrentProfile reads
 * Preferences.settings.
 */
package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

import ccc71.st.cpu.R;

/**
 * The widgets' stored settings, per widget id: the item a widget shows, and the percent at which
 * each of a widget's gauge levels starts, level 0 the highest (PreferenceChangeHandler's gauge role).
 */
public final class Defaults {
    private Defaults() {
    }

    public static int getGaugePercent(Context context, int widgetId, int level) {
        // Unset levels fall back to 80 - 20 * level: level 0 starts at 80, level 1 at 60, level 2
        // at 40, level 3 at 20.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("widget." + widgetId + ".gauge." + level, 80 - 20 * level);
    }

    public static void setGaugePercent(Context context, int widgetId, int level, int percent) {
        // commit() writes synchronously and blocks until the value is stored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("widget." + widgetId + ".gauge." + level, percent).commit();
    }

    /** The item type (an id of lib3c.ui.lib3c_widgets) the widget shows; defaultType until one is chosen. */
    public static int getWidgetItem(Context context, int widgetId, int defaultType) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("widget." + widgetId + ".item", defaultType);
    }

    public static void setWidgetItem(Context context, int widgetId, int itemType) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("widget." + widgetId + ".item", itemType).commit();
    }

    /**
     * The graphics refresh rate of widget widgetId, in periods of the widgets service: its setting
     * kept by the widget settings page (lib3c_widget_prefs), 1 until set.
     */
    public static int getRefreshMultiplier(Context context, int widgetId) {
        // getAll() returns the stored object whatever its type, so a String "3" and an Integer 3
        // both give 3. A non-numeric string throws NumberFormatException.
        Object value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get("widget." + widgetId + "." + context.getString(R.string.PREFSKEY_WIDGET_GFX_REFRESH_RATE));
        return value != null ? Integer.parseInt(value.toString()) : 1;
    }

    /**
     * The id that stands for the default profile, the entry flagged 1 that other profiles inherit
     * from (SettingsStore.getEntry(long) resolves it); the screen service applies it on screen on
     * and off.
     */
    public static long getDefaultProfileId() {
        // A fixed value, not read from storage, kept apart from -1, which getCurrentProfile uses
        // for no profile.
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

    /**
     * The style of widget widgetId, as ConstantMapper.widgetStyleName names it: 2 for the app's
     * 1x1 data widgets, 1 (the generic style) for any other.
     */
    public static int widgetIdFor(Context context, int widgetId) {
        android.appwidget.AppWidgetProviderInfo info = android.appwidget.AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
        // A provider class name ending in "_1x1" gives style 2; an id with no provider info gives
        // null info and falls to 1.
        return info != null && info.provider.getClassName().endsWith("_1x1") ? 2 : 1;
    }

    /** Keeps one look setting of a widget, under "widget.<id>.<setting>". */
    public static void saveWidgetSetting(int widgetId, String setting, String value) {
        // Uses the same "widget.<id>." prefix as the other per-widget keys, so setting "color" of
        // widget 7 is kept under "widget.7.color".
        Preferences.putString("widget." + widgetId + "." + setting, value);
    }
}
