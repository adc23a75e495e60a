/*
 * Pairs a calendar with an optional view, and compares equal to another CalendarView or to a bare
 * Calendar whenever the calendars match, so a lookup can use a date alone.
 */
package app.core;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarView
{
    public final Calendar calendar;
    public View view;

    public CalendarView (final View view, final GregorianCalendar calendar)
    {
        this.view = view;
        this.calendar = calendar;
    }

    public CalendarView (final Calendar calendar)
    {
        this.calendar = calendar;
    }

    @Override
    public final boolean equals (final Object object)
    {
        if (object instanceof CalendarView)
            return calendar.equals(((CalendarView)object).calendar);
        else if (object instanceof Calendar)
            return calendar.equals(object);

        // Any other object falls back to the identity comparison inherited from Object.
        return super.equals(object);
    }
}
