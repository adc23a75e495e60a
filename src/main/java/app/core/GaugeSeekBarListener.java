/*
 * Clamps a gauge threshold seek bar between the stored thresholds of its neighbours and shows the
 * result in the preference title. Thresholds fall as the index rises: the value at index+1 is a
 * floor and the value at index-1 is a ceiling. Index 0 has no ceiling and index 4 has no floor.
 */
package app.core;

import android.widget.SeekBar;

import ccc71.st.cpu.R;

import lib3c.ui.settings.prefs.lib3c_seek_bar_preference;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_gauge_colors_prefs;

/**
 * Keeps a gauge threshold between its neighbours and shows the value in the preference title.
 */
public final class GaugeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final lib3c_widget_gauge_colors_prefs prefs;
    public final int index;
    public final lib3c_seek_bar_preference preference;

    public GaugeSeekBarListener(lib3c_widget_gauge_colors_prefs prefs, int index, lib3c_seek_bar_preference preference) {
        this.prefs = prefs;
        this.index = index;
        this.preference = preference;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int prev = Defaults.getValue(this.prefs.settingsActivity, lib3c_widget_base_prefs.widgetId, this.index + 1);
        // Example: at index 2, with 30 stored at index 3 and 70 at index 1, a drag to 20 snaps to
        // 30 and a drag to 80 snaps to 70.
        if (this.index < 4 && progress < prev) {
            seekBar.setProgress(prev);
            progress = prev;
        }
        int next = Defaults.getValue(this.prefs.settingsActivity, lib3c_widget_base_prefs.widgetId, this.index - 1);
        if (this.index > 0 && progress > next) {
            seekBar.setProgress(next);
            progress = next;
        }

        String title = this.prefs.getString(R.string.widget_gauge_percent) + " " + IntParser.format(progress);
        this.preference.setInternalTitle(title);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
