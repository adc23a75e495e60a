package app.core;

/**
 * One slice of a lib3c_pie_chart_view: a label and its share (a time or a count); the chart gives
 * it its colour.
 */
public class TimeRow {
    public int id;
    public String label;
    public long value;
    public int color;

    public TimeRow(int id, String label, long value) {
        this.id = id;
        this.label = label;
        this.value = value;
    }
}
