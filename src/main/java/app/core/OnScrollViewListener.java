package app.core;

/**
 * The listener of a cpu_manager ScrollView: the table_layout holding it, which the view scrolls in
 * step with its twin.
 */
public interface OnScrollViewListener {
}
