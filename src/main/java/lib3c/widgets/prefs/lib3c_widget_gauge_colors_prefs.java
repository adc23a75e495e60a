/*
 * Builds its screen in code: five seek-bar preferences, each starting at the saved gauge percent
 * of its level for the widget in lib3c_widget_base_prefs. Each gets a PreferenceChangeHandler
 * holding this fragment, its level, itself and the screen. updateScreen and updateWidgets are
 * public so that code outside can redraw the page or the widget after a change.
 */
package lib3c.widgets.prefs;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceScreen;

import app.core.Defaults;
import app.core.IntParser;
import app.core.PreferenceChangeHandler;

import ccc71.st.cpu.R;

import lib3c.ui.settings.fragments.lib3c_preference_fragment;
import lib3c.ui.settings.prefs.lib3c_seek_bar_preference;

/**
 * The gauge-levels page of a widget's settings: one seek bar per level, level 0 the highest, each
 * kept between its neighbours by PreferenceChangeHandler's gauge role.
 */
public class lib3c_widget_gauge_colors_prefs extends lib3c_preference_fragment {
    /**
     * Set in onCreatePreferences; updateWidgets reads it, so it only works after that has run.
     */
    public Context context;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        for (int level = 0; level < 5; level++) {
            lib3c_seek_bar_preference seek = new lib3c_seek_bar_preference(context, null);
            // Uses the shared widgetId, so the widget must be chosen before this page is created.
            int percent = Defaults.getGaugePercent(context, lib3c_widget_base_prefs.widgetId, level);
            // The title shows the starting percent as formatted by IntParser.
            seek.setTitle(getString(R.string.widget_gauge_percent) + " " + IntParser.formatPercent(percent));
            seek.setValue(percent);
            seek.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, level, seek, screen));
            screen.addPreference(seek);
        }
        setPreferenceScreen(screen);
    }

    /** Redraws the page's entries after a level changed. */
    public void updateScreen(PreferenceScreen screen) {
        setPreferenceScreen(screen);
    }

    /** Has the app's widgets redraw with the new levels. */
    public void updateWidgets() {
        // An APPWIDGET_UPDATE limited to the app's package, with only this widget's id in the
        // extra, so the providers redraw just that widget.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{lib3c_widget_base_prefs.widgetId});
        context.sendBroadcast(intent);
    }
}
