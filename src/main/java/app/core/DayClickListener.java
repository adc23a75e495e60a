/*
 * Handles taps on a month grid and updates the selection list in the adapter's config according to
 * the listener config's selection type: 0 replaces the selection, 1 keeps a single day, 2 toggles
 * days, 3 builds a range. Types 1 to 3 first check isSelectable and the disabled days, style the
 * tapped label through Base64Codec, then edit selectedDays and refresh the adapter where needed.
 * styleDay restores the unselected look of a day.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ccc71.st.cpu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * The Day click listener.
 */
public final class DayClickListener implements AdapterView.OnItemClickListener {

    /**
     * The Calendar adapter.
     */
    public final CalendarAdapter adapter;

    /**
     * The Config elements.
     */
    public final CalendarConfig config;

    /**
     * Zero-based Calendar.MONTH value that a tapped day must fall in.
     */
    public final int month;

    /**
     * Instantiates a new DayClickListener instance.
     *
     * @param adapter the adapter
     * @param config  the config elements
     * @param month   the month, a negative value meaning December
     */
    public DayClickListener(final CalendarAdapter adapter, final CalendarConfig config, final int month) {
        this.adapter = adapter;
        this.config = config;
        this.month = month < 0 ? 11 : month;
    }

    /**
     * Checks if this day is selectable.
     *
     * @param cal the {@link GregorianCalendar} to check
     * @return {@code true} if it is in this month and within the allowed dates, {@code false} else
     */
    public boolean isSelectable(final GregorianCalendar cal) {
        // Both bounds are inclusive, so a day equal to minDate or maxDate passes, and a null bound
        // leaves that side open.
        return cal.get(Calendar.MONTH) == month
                && (config.minDate == null || !cal.before(config.minDate))
                && (config.maxDate == null || !cal.after(config.maxDate));
    }

    /**
     * Updates the styles for a date.
     *
     * @param date {@link CalendarView} for the date to style
     */
    public void styleDay(final CalendarView date) {
        // Today's calendar goes through PermissionHelper.resetTime, then it is passed with the day
        // and the listener config to the unselected styling.
        Calendar dateCal = date.calendar;
        Calendar today = Calendar.getInstance();
        PermissionHelper.resetTime(today);
        Base64Codec.styleUnselected(dateCal, today, (TextView) date.view, config);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        CalendarAdapter adapter = this.adapter;
        // The selection list lives in the adapter's config, while the selection type, range limit
        // and disabled days come from this listener's config.
        final CalendarConfig config = adapter.config;

        GregorianCalendar selectedDateCal = new GregorianCalendar();
        // Each grid item is a Date, wrapped in a GregorianCalendar so it can be compared with the
        // stored calendars.
        selectedDateCal.setTime((Date) parent.getItemAtPosition(position));

        TextView selectedDate;
        CalendarView currentlySelected;

        CalendarConfig config1 = this.config;
        switch (config1.selectionType) {
            case 2:
                // toggles the clicked day
                selectedDate = (TextView) view.findViewById(R.id.dayLabel);
                if (isSelectable(selectedDateCal) && !config1.disabledDays.contains(selectedDateCal)) {
                    currentlySelected = new CalendarView(selectedDate, selectedDateCal);
                    // The style is chosen before toggling. A day not yet selected gets the
                    // selected look, an already selected day gets its normal look back, and then
                    // toggleSelection flips its membership.
                    if (!config.selectedDays.contains(currentlySelected)) {
                        Base64Codec.styleSelected(selectedDate, config1);
                    } else {
                        styleDay(currentlySelected);
                    }
                    adapter.toggleSelection(currentlySelected);
                }
                return;
            case 1:
                // replaces the single selected day
                currentlySelected = (CalendarView) config.selectedDays.get(0);

                selectedDate = (TextView) view.findViewById(R.id.dayLabel);
                if (currentlySelected != null) {
                    if (!selectedDateCal.equals(currentlySelected.calendar)) {
                        if (isSelectable(selectedDateCal) && !config1.disabledDays.contains(selectedDateCal)) {
                            Base64Codec.styleSelected(selectedDate, config1);
                            CalendarView newSelection = new CalendarView(selectedDate, selectedDateCal);
                            // Tapping the already selected day does nothing. Otherwise the new day
                            // becomes the only entry, the old day gets its normal look back, and
                            // the adapter is refreshed.
                            config.selectedDays.clear();
                            config.selectedDays.add(newSelection);
                            styleDay(currentlySelected);
                            adapter.refresh();
                        }
                    }
                }
                return;
            case 3:
                // range selection: a new start day, then the days up to the end day
                selectedDate = (TextView) view.findViewById(R.id.dayLabel);
                if (isSelectable(selectedDateCal) && !config1.disabledDays.contains(selectedDateCal)) {
                    ArrayList days = config.selectedDays;
                    // When a finished range is in place, a tap returns every old day to its normal
                    // style and starts a new range from the tapped day.
                    if (days.size() > 1) {
                        Iterator dayIterator = (Iterator) IterableWrapper.of(config.selectedDays).iterator;
                        while (dayIterator.hasNext()) {
                            styleDay((CalendarView) dayIterator.next());
                        }
                        Base64Codec.styleSelected(selectedDate, config1);
                        currentlySelected = new CalendarView(selectedDate, selectedDateCal);
                        config.selectedDays.clear();
                        config.selectedDays.add(currentlySelected);
                    }
                    if (days.size() == 1) {
                        currentlySelected = (CalendarView) config.selectedDays.get(0);

                        Calendar currentSelectedCal = currentlySelected.calendar;
                        // The days between the stored endpoint and the tapped day are taken in
                        // chronological order, whichever of the two is earlier, and pass through
                        // the CallbackAdapter filter before toggling.
                        Iterator dateIterator = (Iterator) IterableWrapper.of(selectedDateCal.before(currentSelectedCal)
                                ? DateRanges.daysBetween(selectedDateCal.getTime(), currentSelectedCal.getTime())
                                : DateRanges.daysBetween(currentSelectedCal.getTime(), selectedDateCal.getTime()))
                                .filter(new CallbackAdapter(5, this)).iterator;

                        currentSelectedCal = currentlySelected.calendar;
                        Collection ls;
                        if (selectedDateCal.before(currentSelectedCal)) {
                            ls = DateRanges.daysBetween(selectedDateCal.getTime(), currentSelectedCal.getTime());
                        } else {
                            ls = DateRanges.daysBetween(currentSelectedCal.getTime(), selectedDateCal.getTime());
                        }
                        // A maxRange of 0 means no limit. Otherwise the unfiltered day count plus
                        // one must stay below it: with maxRange 7, a count of 5 passes (6 < 7) and
                        // a count of 6 is refused.
                        if (config1.maxRange == 0 || ls.size() + 1 < config1.maxRange) {
                            while (dateIterator.hasNext()) {
                                Calendar date = (Calendar) dateIterator.next();
                                adapter.toggleSelection(new CalendarView(date));
                            }
                            Base64Codec.styleSelected(selectedDate, config1);
                            adapter.toggleSelection(new CalendarView(selectedDate, selectedDateCal));
                            adapter.refresh();
                        }
                    }

                    // An empty selection makes the tapped day the start of a new range.
                    if (days.isEmpty()) {
                        Base64Codec.styleSelected(selectedDate, config1);
                        currentlySelected = new CalendarView(selectedDate, selectedDateCal);
                        config.selectedDays.clear();
                        config.selectedDays.add(currentlySelected);
                        return;
                    }
                }
                return;
            case 0:
                // Type 0 skips the selectable and disabled checks and all styling, and stores the
                // whole item view rather than its day label.
                currentlySelected = new CalendarView(view, selectedDateCal);
                config.selectedDays.clear();
                config.selectedDays.add(currentlySelected);
                return;
        }
    }
}
