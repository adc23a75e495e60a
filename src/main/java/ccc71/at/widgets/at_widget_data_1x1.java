package ccc71.at.widgets;

import lib3c.widgets.lib3c_widget_base;

/**
 * The 1x1 data widget: one item's value, the CPU frequency until another item is saved for it.
 */
public class at_widget_data_1x1 extends lib3c_widget_base {
    /** The item type a new widget shows (lib3c.ui.lib3c_widgets: 5, the CPU frequency). */
    public static final int DEFAULT_TYPE = 5;
}
