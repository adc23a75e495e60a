/*
 * A plain mutable holder with public fields; clone builds a new row from the three fields, so
 * later changes to one row's fields never reach the other.
 */
package app.core;

/**
 * One slice of a lib3c_pie_chart_view: a label, its value (a time or a count) and its colour; a
 * colour of 0 lets the chart pick one.
 */
public final class TimeRow implements Cloneable {
    public int color;
    public String label;
    public long value;

    public TimeRow() {
    }

    public TimeRow(int color, String label, long value) {
        this.color = color;
        this.label = label;
        this.value = value;
    }

    @Override
    public TimeRow clone() {
        return new TimeRow(color, label, value);
    }
}
