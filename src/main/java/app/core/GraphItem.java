/*
 * Keeps at most MAX_VALUES samples per series. addValue appends and drops the oldest while holding
 * the lock on values, so readers that iterate values should hold the same lock.
 */
package app.core;

import java.util.ArrayList;

/**
 * One series of a lib3c_multi_graph_view: its label, colour, place among the series, and its
 * values, one per sample, oldest first.
 */
public final class GraphItem {
    /** The most samples kept; older ones are dropped. */
    public static final int MAX_VALUES = 3600;

    public String label;
    public int color;
    public int position;
    public final ArrayList<Integer> values = new ArrayList<>();

    public final void addValue(int value) {
        synchronized (values) {
            values.add(value);
            // Adding the 3601st value makes the size 3601, so index 0 is removed and 3600 remain;
            // one add never goes more than one over the limit.
            if (values.size() > MAX_VALUES)
                values.remove(0);
        }
    }
}
