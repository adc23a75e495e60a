/*
 * Holds a calendar's settings and notifies registered observers on refresh. toggleSelection flips
 * a day's membership in the config's selection list without notifying anyone, so a redraw needs a
 * separate refresh call.
 */
package app.core;

import android.database.DataSetObservable;

// Minimal stand-in for a renamed calendar library internal (the calendar's pages) used only by DayClickListener
// and CallbackAdapter's calendar role; its observers redraw the pages.
public class CalendarAdapter extends DataSetObservable {
    public final CalendarConfig config;

    public CalendarAdapter(CalendarConfig config) {
        this.config = config;
    }

    /** Picks the day, or drops it when it was picked. */
    public void toggleSelection(CalendarView day) {
        if (!config.selectedDays.remove(day))
            config.selectedDays.add(day);
    }

    public void refresh() {
        notifyChanged();
    }
}
