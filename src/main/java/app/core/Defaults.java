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
}
