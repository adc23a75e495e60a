package app.core;

/**
 * The listener of a lib3c_horizontal_scroll_view: the table_layout holding it, which the view
 * scrolls in step with its twin.
 */
public interface HorizontalScrollListener {
}
