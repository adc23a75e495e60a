/*
 * Draws a bar chart from three parallel arrays that setSingleTimes builds. For each {frequency,
 * time} entry it subtracts the time of the oldTimes entry at the same index when that entry has
 * the same frequency, clamps the result at 0, and takes a colour from the FreqStats map. onDraw
 * splits the padded width evenly among the bars and scales their heights to the largest value.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.FreqStats;

/**
 * A bar per frequency: the time spent at it over the period, {frequency, time} entries minus the
 * matching entries of the period's start, drawn in the frequency's colour.
 */
public class lib3c_histogram_view extends View {
    /**
     * frequencies, values and colors line up index by index; setSingleTimes replaces all three
     * together.
     */
    public long[] frequencies = new long[0];
    public long[] values = new long[0];
    public int[] colors = new int[0];
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public lib3c_histogram_view(Context context) {
        this(context, null);
    }

    public lib3c_histogram_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
    }

    /**
     * times and oldTimes hold {frequency, time} entries; oldTimes may be null (times are then
     * shown whole). A frequency missing from stats is drawn in grey.
     */
    public void setSingleTimes(ArrayList<long[]> times, ArrayList<long[]> oldTimes, HashMap<Long, FreqStats> stats) {
        // times must not be null; its order sets the bar order, left to right.
        int count = times.size();
        long[] frequencies = new long[count];
        long[] values = new long[count];
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            long[] entry = times.get(i);
            long value = entry[1];
            // Entries are matched by index, not by lookup: only an oldTimes entry at the same
            // position with the same frequency is subtracted, e.g. {300000, 50} against {300000,
            // 20} gives 30.
            if (oldTimes != null && i < oldTimes.size() && oldTimes.get(i) != null && oldTimes.get(i)[0] == entry[0])
                value -= oldTimes.get(i)[1];
            frequencies[i] = entry[0];
            // The clamp turns a time below its start value into an empty bar, e.g. 10 minus 25
            // gives 0.
            values[i] = Math.max(0, value);
            FreqStats freqStats = stats != null ? stats.get(entry[0]) : null;
            colors[i] = freqStats != null ? freqStats.color : 0xFF808080;
        }
        this.frequencies = frequencies;
        this.values = values;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long max = 0;
        for (long value : values) {
            max = Math.max(max, value);
        }
        // Nothing is drawn when there are no entries or every value is 0, which also avoids the
        // divisions below.
        if (max == 0)
            return;
        // e.g. 300 px of content and 6 bars give 50 px per bar; the 1 px inset on each side leaves
        // a 2 px gap between neighbouring bars.
        float width = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / values.length;
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < values.length; i++) {
            float left = getPaddingLeft() + i * width;
            // The largest value fills the full height, and bars grow up from the bottom padding.
            float barHeight = (float) height * values[i] / max;
            paint.setColor(colors[i]);
            canvas.drawRect(left + 1, getPaddingTop() + height - barHeight, left + width - 1, getPaddingTop() + height, paint);
        }
    }
}
