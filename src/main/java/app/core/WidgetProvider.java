package app.core;

/**
 * The app's list of widget items (lib3c.ui.lib3c_widgets): the items a widget can show and the
 * categories they are grouped in.
 */
public interface WidgetProvider {
    /** The kind of widget that shows an item type. */
    int getWidgetType(int item_type);

    /**
     * The items: per entry the item type id (keyRes), its category id (valueRes), its title string
     * (flags) and the item's class (valueClass), a SensorItemBase built with (Context, ItemOwner).
     */
    ItemDescriptor[] getAvailableWidgets();

    /** The categories: per entry the category id (major), its title string (minor) and icon (revision). */
    Version[] getAvailableCategories();
}
