/*
 * Lists the calendar days strictly between two dates as Calendar copies of from, so each keeps
 * from's time of day.
 */
package app.core;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

// Minimal stand-in for a renamed calendar library internal used only by DayClickListener.
public final class DateRanges {
    /** The days after from and before to, as Calendars. */
    public static ArrayList daysBetween(Date from, Date to) {
        ArrayList days = new ArrayList();
        Calendar first = Calendar.getInstance();
        first.setTime(from);
        // Rounding absorbs a 23- or 25-hour day; from Jan 1 to Jan 4 gives count 3, so the loop
        // adds Jan 2 and Jan 3. A span under two days adds nothing.
        long count = Math.round((to.getTime() - from.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        for (int i = 1; i < count; i++) {
            Calendar day = (Calendar) first.clone();
            day.add(Calendar.DATE, i);
            days.add(day);
        }
        return days;
    }
}
