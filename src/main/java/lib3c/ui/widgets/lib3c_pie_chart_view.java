/*
 * Draws a list of TimeRow values as pie wedges in a square centred in the padded area. setData
 * keeps the list, optionally overwrites each row's colour, and invalidates; onDraw sums the
 * non-negative values and sweeps each wedge clockwise from the top in proportion to its share. The
 * list is held by reference, so later changes to the rows show on the next draw.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.core.TimeRow;

/**
 * A pie chart of TimeRow slices, each sized by its value and drawn in its colour.
 */
public class lib3c_pie_chart_view extends View {
    /** Colours given to the slices when setData is asked to colour them. */
    public static final int[] COLORS = {0xFFF44336, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0, 0xFFFFEB3B, 0xFF00BCD4, 0xFF795548};

    /**
     * Held as given, not copied; null draws nothing.
     */
    public ArrayList<TimeRow> data;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public lib3c_pie_chart_view(Context context) {
        this(context, null);
    }

    public lib3c_pie_chart_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (100 * getResources().getDisplayMetrics().density));
        setMinimumWidth((int) (100 * getResources().getDisplayMetrics().density));
    }

    /**
     * Shows the slices in data; with assignColors each slice first gets its colour from COLORS, in
     * order.
     */
    public void setData(ArrayList<TimeRow> data, boolean assignColors) {
        this.data = data;
        if (assignColors) {
            for (int i = 0; i < data.size(); i++) {
                // Colours repeat after eight rows, so row 8 gets the first colour again; this
                // writes into the caller's own rows.
                data.get(i).color = COLORS[i % COLORS.length];
            }
        }
        invalidate();
    }

    public ArrayList<TimeRow> getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)
            return;
        long total = 0;
        for (TimeRow row : data) {
            // Negative values count as 0, so they neither shrink the total nor draw backward
            // wedges.
            total += Math.max(0, row.value);
        }
        // Empty or all-zero data would divide by zero below, so nothing is drawn.
        if (total == 0)
            return;
        // The side is the smaller padded dimension; a 300 x 200 content area gives 200, and the
        // next line offsets left by 50 to centre it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        // -90 degrees is the top, and drawArc angles grow clockwise.
        float start = -90;
        for (TimeRow row : data) {
            float sweep = 360f * Math.max(0, row.value) / total;
            paint.setColor(row.color);
            // useCenter true closes each arc to the centre, making wedges rather than rings.
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}
