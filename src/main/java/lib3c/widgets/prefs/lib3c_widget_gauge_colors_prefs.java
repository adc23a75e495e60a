package lib3c.widgets.prefs;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceScreen;

import lib3c.ui.settings.fragments.lib3c_preference_fragment;

/**
 * Minimal stand-in for the widget gauge-levels page, used only by PreferenceChangeHandler's gauge
 * role: it has no entries of its own.
 */
public class lib3c_widget_gauge_colors_prefs extends lib3c_preference_fragment {
    public Context context;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = requireContext();
    }

    /** Redraws the page's entries after a level changed. */
    public void updateScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    /** Has the app's widgets redraw with the new levels. */
    public void updateWidgets() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{lib3c_widget_base_prefs.widgetId});
        context.sendBroadcast(intent);
    }
}
