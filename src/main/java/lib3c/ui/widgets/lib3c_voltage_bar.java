/*
 * A horizontal millivolt editor made of a value button, a minus button, a titled seek bar and a
 * plus button. Plus and minus clicks, seek bar drags and a value typed into a dialog each produce
 * a new voltage. applyVoltage passes that voltage to a ValueSetterTask when a change listener is
 * set, and otherwise shows it directly through setMV. setMV updates the stored value, the button
 * text, the thumb position and the title together, using the range from setMVRange and the
 * reference from setTitle. The step size set by setMicroV is mirrored in a static field that all
 * bars share.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.AlertDialogBuilder;
import app.core.IntParser;
import app.core.Preferences;
import app.core.ThemeUtils;
import app.core.ValueSetterTask;
import app.core.VoltageChangeListener;
import app.core.VoltageConfirmListener;

import ccc71.st.cpu.R;

import lib3c.lib3c_core;

public class lib3c_voltage_bar extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
    /**
     * The current value, written only by setMV and shown on the value button.
     */
    public int voltage;
    /**
     * The title's base voltage, set by setTitle when its voltage is nonzero; while it is 0, setMV
     * leaves the title alone.
     */
    public int referenceVoltage;
    public int frequency;
    /**
     * The target built up during a drag; onStopTrackingTouch applies it once the touch ends.
     */
    public int pendingVoltage;

    /**
     * Progress is voltage minus minVoltage, and while either bound is 0 the seek bar is not
     * synced.
     */
    public int minVoltage;
    public int maxVoltage;
    /**
     * The change per plus or minus click and the snapping grid for drags: 25, or 12500 after
     * setMicroV(true).
     */
    public int step = 25;
    /**
     * Static, so the latest setMicroV call on any bar sets the drag clamp for every bar.
     */
    public static int globalStep = 25;
    public final lib3c_label titleView;
    public final AppCompatImageView minusButton;
    public final lib3c_seek_bar seekBar;
    public final AppCompatImageView plusButton;
    public final AppCompatButton valueButton;
    /**
     * Needed for the typed-value dialog; while it is null, clicking the value button does nothing.
     */
    public Activity activity;

    public lib3c_voltage_bar(Context context)
    {
        this(context, null);
    }

    public lib3c_voltage_bar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Dark themes get the drawables named _light, and light themes get the plain ones.
        boolean dark = !Preferences.isLightTheme();

        setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout centerBox = new LinearLayout(context);
        centerBox.setOrientation(LinearLayout.VERTICAL);

        titleView = new lib3c_label(context);
        titleView.setGravity(Gravity.CENTER);
        centerBox.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);

        minusButton = new AppCompatImageView(context);
        minusButton.setId(R.id.button_minus);
        minusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (dark) {
            minusButton.setImageResource(R.drawable.holo_minus_light);
        } else {
            minusButton.setImageResource(R.drawable.holo_minus);
        }
        minusButton.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Five density-independent pixels converted to pixels, for example 10 px at density 2.0,
        // used as the margin around both image buttons.
        int dp = (int) (5 * getResources().getDisplayMetrics().density);
        params.setMargins(dp, dp, dp, dp);
        params.gravity = Gravity.CENTER;

        seekBar = new lib3c_seek_bar(context);
        int pad = 0;
        if (!lib3c_core.featuresEnabled) {
            seekBar.setEnabled(false);
        }
        seekBar.setPadding(pad, pad, pad, pad);
        seekBar.setKeyProgressIncrement(step);
        seekBar.setOnSeekBarChangeListener(this);
        LinearLayout.LayoutParams sbparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        sbparams.setMargins(4, 0, 4, 0);
        sbparams.gravity = Gravity.CENTER;
        // This row holds only the seek bar; the plus button goes into the outer layout.
        horizontal.addView(seekBar, sbparams);

        plusButton = new AppCompatImageView(context);
        plusButton.setId(R.id.button_plus);
        plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (dark) {
            plusButton.setImageResource(R.drawable.holo_plus_light);
        } else {
            plusButton.setImageResource(R.drawable.holo_plus);
        }
        plusButton.setOnClickListener(this);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lparams.setMargins(10, 0, 10, 10);
        centerBox.addView(horizontal, lparams);

        valueButton = new AppCompatButton(context);
        valueButton.setGravity(Gravity.CENTER);
        valueButton.setOnClickListener(this);
        // Id 0 matches neither button id, so onClick sends this button to the typed-value dialog.
        valueButton.setId(0);

        // Disable controls when features are unavailable
        if (!lib3c_core.featuresEnabled) {
            plusButton.setVisibility(GONE);
            minusButton.setVisibility(GONE);
            seekBar.setEnabled(false);
            valueButton.setEnabled(false);
        }

        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vparams.gravity = Gravity.CENTER;
        // Children are added left to right: value button, minus, the title over the seek bar
        // (weight 1 takes the spare width), then plus.
        addView(valueButton, vparams);
        addView(minusButton, params);
        addView(centerBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(plusButton, params);
    }

    /**
     * Every new voltage passes through here. With a listener set, a ValueSetterTask receives this
     * bar and the value; without one, only the display changes through setMV.
     */
    public final void applyVoltage(final int voltage)
    {
        if (voltageListener != null) {
            // Apply asynchronously
            new ValueSetterTask(lib3c_voltage_bar.this, voltage, 2).execute();
        }
        else {
            // Apply synchronously
            setMV(voltage);
        }
    }

    public int getVoltage()
    {
        return voltage;
    }

    /*
     * Button implementation
     */
    @Override
    public final void onClick(View v)
    {
        // Plus and minus move the current voltage by one step with no range check, so 600 with
        // step 25 becomes 575 or 625.
        final int value = voltage;
        final int viewId = v.getId();
        final int newVoltage;

        if (viewId == R.id.button_minus) {
            // Remove one step on click
            newVoltage = value - step;
        }
        else if (viewId == R.id.button_plus) {
            // Add one step on click
            newVoltage = value + step;
        }
        else {
            if (activity != null) {
                // Request value (button)
                final lib3c_edit_text editText = new lib3c_edit_text(activity);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The field is prefilled with the current value; VoltageConfirmListener receives
                // this bar and the field to handle OK.
                editText.setText(String.valueOf(value));
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setTitle(R.string.text_select_voltage);
                builder.setCancelable(true);
                builder.setView(editText);
                builder.setPositiveButton(android.R.string.ok, new VoltageConfirmListener(this, editText, 6));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show(true);
                ThemeUtils.showKeyboard(getContext(), editText);
            }
            // Returning here keeps the dialog path away from applyVoltage; a typed value goes
            // through the confirm listener instead.
            return;
        }

        applyVoltage(newVoltage);
    }

    /*
     * SeekBar implementation
     */

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Calls to setProgress from setMV arrive with fromUser false and are ignored, which stops
        // setMV from feeding back into itself.
        if (fromUser) {
            // Snaps progress to a multiple of step and turns it into a change from pendingVoltage.
            // Example: min 600, step 25, progress 137: 137 / 25 = 5.48 rounds to 5, target
            // 725; with pendingVoltage 650 the offset is +75.
            int voltageOffset = minVoltage + Math.round((float) progress / step) * step - pendingVoltage;
            // Limits one move to 1000 shared steps, for example ±25000 with step 25; when no
            // clamping happens, pendingVoltage lands exactly on the snapped target.
            if (Math.abs(voltageOffset) > 1000 * globalStep)
            {
                if (voltageOffset < 0)
                    voltageOffset = -1000 * globalStep;
                else
                    voltageOffset = 1000 * globalStep;
            }

            pendingVoltage += voltageOffset;

            // Shows the value while dragging; setMV also moves the thumb onto the snapped
            // position, so progress 137 becomes 125.
            setMV(pendingVoltage);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar)
    {
        // Applies once per drag rather than on every progress change.
        applyVoltage(pendingVoltage);
    }

    /*
     * Setters
     */

    public void setActivityContext(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Enables or disables all children together. Visibility does not change, so buttons hidden
        // in the constructor stay hidden.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        valueButton.setEnabled(enabled);
    }

    public void setMV(int mv)
    {
        voltage = mv;
        valueButton.setText(IntParser.formatVoltage(mv));

        // The seek bar syncs only with a nonzero range and a voltage at or above minVoltage. For
        // example, a range of 600 to 1400 gives max 800, and a voltage of 725 gives progress 125.
        if (minVoltage != 0 && maxVoltage != 0) {
            if (voltage >= minVoltage) {
                seekBar.setMax(maxVoltage - minVoltage);
                // Skips setProgress when the thumb is already in place.
                if (seekBar.getProgress() != voltage - minVoltage) {
                    seekBar.setProgress(voltage - minVoltage);
                }
            }
        }

        // Redraws the title with the delta from the stored reference, using the frequency saved by
        // setTitle.
        if (referenceVoltage != 0)
            setTitle(frequency, referenceVoltage, voltage);
    }

    public void setMVRange(int min, int max)
    {
        minVoltage = min;
        maxVoltage = max;

        // Moves the thumb only for a voltage strictly above the new minimum.
        if (minVoltage != 0 && maxVoltage != 0 && voltage > minVoltage) {
            seekBar.setMax(maxVoltage - minVoltage);
            seekBar.setProgress(voltage - minVoltage);
        }
    }

    public void setMicroV(boolean microV)
    {
        if (microV) {
            step = 12500;
        } else {
            step = 25;
        }
        // Copied into the static field that bounds drags in every bar.
        globalStep = step;
    }

    public void setMulti(int cpu, int values[])
    {
        StringBuilder sb = new StringBuilder();
        // Index 0 is skipped and the entry at index cpu is bracketed, so cpu 2 with values {x, a,
        // b, c} shows "a [b] c ", each value followed by a space.
        for (int i = 1; i < values.length; i++) {
            if (i == cpu) {
                sb.append("[");
                sb.append(IntParser.formatVoltage(values[i]));
                sb.append("] ");
            }
            else {
                sb.append(IntParser.formatVoltage(values[i]));
                sb.append(" ");
            }
        }
        // Replaces the text that setMV wrote; the next setMV call overwrites it in turn.
        valueButton.setText(sb.toString());
    }

    /**
     * While this is non-null, applyVoltage goes through ValueSetterTask instead of setting the
     * value directly.
     */
    public VoltageChangeListener voltageListener;

    public void setOnVoltageChanged(VoltageChangeListener listener)
    {
        voltageListener = listener;
    }

    public void setTextSize(float size)
    {
        titleView.setTextSize(size);
    }

    public void setTitle(int frequency, int voltage)
    {
        // An mv of 0 means no delta is shown.
        setTitle(frequency, voltage, 0);
    }

    @SuppressLint("SetTextI18n")
    public void setTitle(int frequency, int voltage, int mv)
    {
        // A zero voltage shows only the frequency and keeps the previous reference and frequency.
        if (voltage != 0) {
            referenceVoltage = voltage;
            this.frequency = frequency;

            // The difference is shown with an explicit sign, so reference 1000 and mv 950 show the
            // reference followed by "- 50", both formatted.
            if (mv != 0 && mv != referenceVoltage) {
                int delta = mv - referenceVoltage;
                if (delta < 0)
                    titleView.setText(IntParser.formatFrequency(frequency) + " ("
                            + IntParser.formatVoltage(referenceVoltage)
                            + " - " + IntParser.formatVoltage(-delta) + ")");
                else
                    titleView.setText(IntParser.formatFrequency(frequency) + " ("
                            + IntParser.formatVoltage(referenceVoltage)
                            + " + " + IntParser.formatVoltage(delta) + ")");
            }
            else {

                titleView.setText(IntParser.formatFrequency(frequency) + " (" + IntParser.formatVoltage(referenceVoltage) + ")");
            }
        }
        else {
            titleView.setText(IntParser.formatFrequency(frequency));
        }
    }
}
