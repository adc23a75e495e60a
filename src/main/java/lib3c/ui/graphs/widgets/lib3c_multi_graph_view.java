/*
 * Plots the sample lists of GraphItems as lines. onDraw scales every line to the largest visible
 * sample and draws grid lines and a label saying how far back the left edge lies. It then plots
 * each item from its newest visible sample leftwards, getStep() pixels per sample. Touch drags
 * change offset through setOffset, which pushes the same offset to every graph in the shared
 * linkedGraphs list that linkGraphs builds. Each item's values list is read only while holding
 * that list's own lock.
 */
package lib3c.ui.graphs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.core.GraphItem;

/**
 * Draws the values of one or more GraphItems as lines, newest sample at the right edge, scaled to
 * the largest value shown. Dragging scrolls back in time; graphs linked together scroll together.
 * Grid lines mark every 10 samples (10 s in seconds mode, 10 min otherwise).
 */
public class lib3c_multi_graph_view extends View {
    public final ArrayList<GraphItem> items = new ArrayList<>();
    /**
     * The same list object is held by every graph in a linked group, so setOffset on any of them
     * reaches all of them; it is empty until linkGraphs runs.
     */
    public ArrayList<lib3c_multi_graph_view> linkedGraphs = new ArrayList<>();
    public boolean secondsMode = false;
    public boolean sortPopup = true;
    /** Samples scrolled back from the newest. */
    public int offset = 0;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, fixed at construction; text size, stroke widths, step and default height all
     * scale with it.
     */
    public final float density;
    /**
     * The x position where the drag last changed the offset; moves shorter than one step build up
     * from here until they reach a step.
     */
    public float lastX;
    /**
     * The x position at touch down, used to tell a tap from a drag.
     */
    private float downX;

    public lib3c_multi_graph_view(Context context) {
        this(context, null);
    }

    public lib3c_multi_graph_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Text is 10 dp, e.g. 20 px at density 2.
        paint.setTextSize(10 * density);
    }

    public void setItems(GraphItem... graphItems) {
        items.clear();
        for (GraphItem item : graphItems)
            items.add(item);
        invalidate();
    }

    public void setSecondsMode(boolean seconds) {
        secondsMode = seconds;
        invalidate();
    }

    /** Whether a popup listing the items is offered; the app's graphs turn it off. */
    public void setSortPopup(boolean popup) {
        sortPopup = popup;
    }

    /**
     * Links this graph and graphs together, so that they scroll as one; earlier links of these
     * graphs are dropped.
     */
    public void linkGraphs(lib3c_multi_graph_view... graphs) {
        // Each call makes a new list object shared by this graph and the non-null graphs passed
        // in.
        ArrayList<lib3c_multi_graph_view> group = new ArrayList<>();
        group.add(this);
        for (lib3c_multi_graph_view graph : graphs) {
            if (graph != null)
                group.add(graph);
        }
        for (lib3c_multi_graph_view graph : group) {
            graph.linkedGraphs = group;
            // Every graph takes this graph's offset, so the group starts aligned.
            graph.offset = offset;
            graph.invalidate();
        }
    }

    public final void setOffset(int samples) {
        for (lib3c_multi_graph_view graph : linkedGraphs) {
            graph.offset = samples;
            graph.invalidate();
        }
        // A graph that was never linked has an empty linkedGraphs and takes the offset here
        // instead.
        if (!linkedGraphs.contains(this)) {
            offset = samples;
            invalidate();
        }
    }

    public final float getStep() {
        return 3 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                downX = lastX;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right scrolls further back in time. Integer division drops partial
                // steps, e.g. with a 6 px step a move of +13 px gives 2 samples.
                int samples = (int) ((event.getX() - lastX) / getStep());
                if (samples != 0) {
                    lastX = event.getX();
                    // The offset is clamped at 0 (newest sample at the right edge) but has no
                    // upper bound; when the offset passes the oldest sample, onDraw's loops draw
                    // no line.
                    setOffset(Math.max(0, offset + samples));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A release within one step of the down point counts as a tap.
                if (Math.abs(event.getX() - downX) < getStep())
                    performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under an UNSPECIFIED spec the height is 60 dp; AT_MOST and EXACTLY specs give their full
        // size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize((int) (60 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float step = getStep();
        // One sample more than fits in whole steps, e.g. 600 px wide at a 6 px step gives 101, so
        // a point lands on each edge.
        int shown = (int) (width / step) + 1;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF101820);
        canvas.drawRect(0, 0, width, height, paint);

        // the largest value shown sets the scale
        int max = 1;
        // Because max starts at 1, the division by max below never divides by zero, even when
        // every visible value is 0.
        for (GraphItem item : items) {
            synchronized (item.values) {
                int size = item.values.size();
                // This is the same index range the plotting loop uses, e.g. size 500, offset 20
                // and shown 101 give indices 379 to 479.
                for (int i = Math.max(0, size - offset - shown); i < size - offset; i++)
                    max = Math.max(max, item.values.get(i));
            }
        }

        paint.setColor(0xFF37474F);
        paint.setStrokeWidth(density);
        // One line every 10 samples, counted from the right edge.
        for (int i = 10; i < shown; i += 10)
            canvas.drawLine(width - i * step, 0, width - i * step, height, paint);
        paint.setColor(0xFFB0BEC5);
        String unit = secondsMode ? "s" : "m";
        // The label at the bottom left gives the age of the left edge, e.g. offset 20 and shown
        // 101 give "-120m".
        canvas.drawText("-" + (offset + shown - 1) + unit, 2 * density, height - 2 * density, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        Path path = new Path();
        for (GraphItem item : items) {
            path.reset();
            synchronized (item.values) {
                int size = item.values.size();
                // The loop stops at shown points or at the oldest sample, whichever comes first.
                for (int i = 0; i < shown && size - offset - 1 - i >= 0; i++) {
                    int value = item.values.get(size - offset - 1 - i);
                    float x = width - i * step;
                    // 0 maps to height minus density and max maps to 2 * density, e.g. height 120
                    // at density 2 puts 0 at y 118 and max at y 2.
                    float y = height - (float) value * (height - 2 * density) / max - density;
                    // The newest visible sample starts the path; each older sample is joined to
                    // the one before it.
                    if (i == 0)
                        path.moveTo(x, y);
                    else
                        path.lineTo(x, y);
                }
            }
            // Lines are drawn after the grid and label so they lie on top; later items cover
            // earlier ones.
            paint.setColor(item.color);
            canvas.drawPath(path, paint);
        }
    }
}
