/*
 * A text view for picking a frequency from an int array through a PopupMenu. A pick goes to
 * changeFrequency, which shows the value at once, runs the FrequencyListener in a BackgroundTask,
 * and then shows whatever value that listener returned. format turns a value into text: 0 gives
 * the unaffected string, reduced mode divides by 1000, and otherwise IntParser.formatFrequency is
 * used. setFrequency only changes the display and tells no one.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.BackgroundTask;
import app.core.FrequencyBackgroundListener;
import app.core.FrequencyListener;
import app.core.IntParser;

import ccc71.st.cpu.R;

/**
 * Shows a frequency (kHz) chosen from a list; a click opens the list. A frequency picked by the
 * user goes to the FrequencyListener off the UI thread, then the view shows the frequency it
 * returns and the FrequencyBackgroundListener is told. 0 stands for "unaffected".
 */
public class lib3c_frequency extends AppCompatTextView implements View.OnClickListener {
    public int[] frequencies = new int[0];
    public int frequency = 0;
    public boolean reduced = false;
    public FrequencyListener listener;
    public FrequencyBackgroundListener backgroundListener;

    public lib3c_frequency(Context context) {
        this(context, null);
    }

    public lib3c_frequency(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        showFrequency();
    }

    public void setFrequencies(int[] values) {
        setFrequencies(values, false);
    }

    /**
     * With unaffected, the list starts with 0, "unaffected".
     */
    public void setFrequencies(int[] values, boolean unaffected) {
        if (values == null)
            values = new int[0];
        if (unaffected) {
            // Slot 0 keeps Java's default 0, the unaffected entry, and the values shift by one,
            // e.g. {300000, 600000} becomes {0, 300000, 600000}.
            frequencies = new int[values.length + 1];
            System.arraycopy(values, 0, frequencies, 1, values.length);
        } else {
            // The caller's array is kept as is, not copied. The shown frequency is left unchanged
            // even if it is not in the new list.
            frequencies = values;
        }
    }

    public int[] getFrequencies() {
        // Returns the stored array itself, including the leading 0 in unaffected mode.
        return frequencies;
    }

    public void setFrequency(int value) {
        frequency = value;
        showFrequency();
    }

    public int getFrequency() {
        return frequency;
    }

    /** A reduced view shows MHz without the unit, in a smaller text, for narrow screens. */
    public void setReduced(boolean value) {
        reduced = value;
        // 12 sp when reduced, 14 sp otherwise; the text is rebuilt because format depends on
        // reduced.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, reduced ? 12 : 14);
        showFrequency();
    }

    public void setOnFrequencyChanged(FrequencyListener listener) {
        this.listener = listener;
    }

    public void setOnFrequencyChangedBackground(FrequencyBackgroundListener listener) {
        backgroundListener = listener;
    }

    public final String format(int value) {
        if (value == 0)
            return getContext().getString(R.string.text_unaffected);
        if (reduced)
            return String.valueOf(value / 1000);
        return IntParser.formatFrequency(value);
    }

    public final void showFrequency() {
        setText(format(frequency));
    }

    @Override
    public void onClick(View v) {
        if (frequencies.length == 0)
            return;
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        for (int i = 0; i < frequencies.length; i++)
            menu.add(Menu.NONE, i, i, format(frequencies[i]));
        popup.setOnMenuItemClickListener(item -> {
            // The item id is the index into frequencies as they were when the menu was built.
            changeFrequency(frequencies[item.getItemId()]);
            return true;
        });
        popup.show();
    }

    /**
     * What a pick from the list does.
     */
    public final void changeFrequency(final int value) {
        // The picked value is shown at once, before the listener answers.
        setFrequency(value);
        // Without a listener the pick stands and the background listener is not called.
        if (listener == null)
            return;
        new BackgroundTask() {
            // Starts as the picked value, so the pick is shown again if doInBackground does not
            // replace it.
            int result = value;

            @Override
            public void doInBackground(Object[] params) {
                // Whatever the listener returns replaces the pick; returning value keeps it.
                result = listener.onFrequencyChanged(lib3c_frequency.this, value);
            }

            @Override
            public void onPostExecute(Object unused) {
                // Each pick runs in its own parallel task, so after quick repeated picks the task
                // that finishes last sets the display.
                setFrequency(result);
                if (backgroundListener != null)
                    backgroundListener.onFrequencySet();
            }
        }.executeParallel();
    }
}
