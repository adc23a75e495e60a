/*
 * Plain mutable calendar settings: selection mode, range limit, date bounds, and the lists of
 * picked and blocked days. They are read and changed in place, as CalendarAdapter.toggleSelection
 * does with selectedDays.
 */
package app.core;

import java.util.ArrayList;
import java.util.Calendar;

// Minimal stand-in for a renamed calendar library internal (a calendar's settings and selection) used only by
// DayClickListener and CallbackAdapter's calendar role.
public class CalendarConfig {
    /** 0 picks a day at once, 1 one day, 2 many days, 3 a range of days. */
    public int selectionType;
    /** The most days a range may hold; 0 for no limit. */
    public int maxRange;
    /** The first and last days that can be picked; null for no limit. */
    public Calendar minDate;
    public Calendar maxDate;
    /** The picked days, CalendarViews. */
    public final ArrayList selectedDays = new ArrayList();
    /** The days that can't be picked, Calendars. */
    public final ArrayList disabledDays = new ArrayList();
}
