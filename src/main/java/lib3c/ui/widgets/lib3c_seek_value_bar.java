/*
 * Pairs a SeekBar with a value TextView; the bar's progress is the step index (value - minValue) /
 * step, and value is minValue + progress * step. Dragging only changes the text; releasing calls
 * setValue, which stores the value, hands it to the listener in a BackgroundTask and afterwards
 * shows whatever the listener returned. The number dialog clamps its input to the range and also
 * goes through setValue.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.AlertDialogBuilder;
import app.core.BackgroundTask;
import app.core.IntParser;
import app.core.OnValueChangedListener;

/**
 * A value from minValue to maxValue in steps of step, set with a seek bar, shown with its unit
 * beside it. A value set by the user or by setValue goes to the OnValueChangedListener off the UI
 * thread, and the bar then shows the value it returns; callers filling the bar detach the listener
 * first. With a dialog context, a click on the value asks for a number instead.
 */
public class lib3c_seek_value_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public int minValue = 0;
    public int maxValue = 100;
    /**
     * Divides every progress conversion, so it must not be 0; with min 0, max 100 and step 5 the
     * bar has 20 positions.
     */
    public int step = 1;
    public int value = 0;
    public String unit = "";
    public OnValueChangedListener listener;
    public Activity dialogContext;
    public final SeekBar seekBar;
    public final TextView valueView;

    public lib3c_seek_value_bar(Context context) {
        this(context, null);
    }

    public lib3c_seek_value_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        seekBar = new SeekBar(context);
        // Zero width with weight 1 gives the seek bar all the room the value text leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(this);
        valueView.setOnClickListener(this);
        showValue(value);
    }

    public void setOnValueChangedBackground(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setDialogContext(Activity activity) {
        dialogContext = activity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        showValue(value);
    }

    public void setValueRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // With min 10, max 50 and step 5 the bar's max is 8; integer division drops a remainder,
        // so with max 52 the value 52 cannot be reached by dragging.
        seekBar.setMax((maxValue - minValue) / step);
        // Re-applies the current value to the new range; SeekBar clamps a progress outside 0..max.
        seekBar.setProgress((value - minValue) / step);
    }

    public void setStep(int step) {
        this.step = step;
        // Both the bar's max and progress are counted in steps, so a new step recomputes them.
        setValueRange(minValue, maxValue);
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int newValue) {
        // Stored at once, so getValue returns the requested value while the listener is still
        // working.
        value = newValue;
        seekBar.setProgress((value - minValue) / step);
        showValue(value);
        if (listener == null)
            return;
        // result starts as the requested value, so if the listener is gone by the time the task
        // runs, the value stays as requested.
        new BackgroundTask() {
            int result = newValue;

            @Override
            public void doInBackground(Object[] params) {
                // Checked again because the listener can be cleared between starting the task and
                // its background run.
                if (listener != null)
                    result = listener.onValueChanged(lib3c_seek_value_bar.this, newValue);
            }

            @Override
            public void onPostExecute(Object unused) {
                // The listener's answer replaces the value, which lets it refuse or adjust a
                // request; this also overwrites anything set after the task began.
                value = result;
                seekBar.setProgress((value - minValue) / step);
                showValue(value);
            }
        }.executeParallel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        valueView.setEnabled(enabled);
    }

    public final void showValue(int shown) {
        // An empty unit shows the bare number, e.g. "42"; a unit "%" gives "42 %".
        valueView.setText(unit.length() != 0 ? shown + " " + unit : String.valueOf(shown));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags change the text, and only the text: value and listener wait for the
        // release. Calls to setProgress from this class arrive with fromUser false and are
        // ignored.
        if (fromUser)
            showValue(minValue + progress * step);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // With min 10 and step 5, a release at progress 3 sets 25.
        setValue(minValue + bar.getProgress() * step);
    }

    /** The number typed is kept within minValue and maxValue. */
    @Override
    public void onClick(View view) {
        // Without an activity for the dialog, or while disabled, a click does nothing.
        if (dialogContext == null || !isEnabled())
            return;
        final lib3c_edit_text editText = new lib3c_edit_text(dialogContext);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(String.valueOf(value));
        AlertDialogBuilder builder = new AlertDialogBuilder(dialogContext);
        builder.setView(editText);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Integer typed = IntParser.parseInteger(editText.getText().toString().trim());
            // A null from parseInteger leaves the value alone; otherwise with range 0..100 a typed
            // 250 becomes 100 and -5 becomes 0.
            if (typed != null)
                setValue(Math.max(minValue, Math.min(maxValue, typed)));
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show(true);
    }
}
