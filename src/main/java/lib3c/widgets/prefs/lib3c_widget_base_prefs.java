/*
 * A single static slot telling the widget settings pages which widget they edit.
 */
package lib3c.widgets.prefs;

/**
 * The widget settings' base: the ID of the widget its pages set (lib3c_widget_prefs), 0
 * (AppWidgetManager.INVALID_APPWIDGET_ID) while none.
 */
public class lib3c_widget_base_prefs {
    /**
     * Read by the pages when they build, so it must be set before a page opens; one value serves
     * every page.
     */
    public static int widgetId = 0;
}
