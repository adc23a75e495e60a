/*
 * Builds overlay slots by id. create finds the widget descriptor whose keyRes equals id and builds
 * its value class by reflection with the owner's context and the owner itself; the value and icon
 * accessors then pass straight through to that item.
 */
package app.core;

import android.content.Context;

import ccc71.at.at_application;

/**
 * The item shown in one slot of the overlay widget: the app's widget item (at_application.widgetProvider)
 * of type id, which reads its value from the shared loaders (dbComponent) as on a home-screen
 * widget. A type with no item (-1) gives an EmptyOverlayItem, an empty slot.
 */
public class OverlayItem {
    public final int id;

    public final OverlayContext overlayContext;

    /** The widget item shown; null in an empty slot. */
    public final SensorItemBase item;

    public OverlayItem(int id, OverlayContext overlayContext, SensorItemBase item) {
        this.id = id;
        this.overlayContext = overlayContext;
        this.item = item;
    }

    public static OverlayItem create(int id, Context context, OverlayContext overlayContext) {
        for (ItemDescriptor descriptor : at_application.widgetProvider.getAvailableWidgets()) {
            if (descriptor.keyRes == id) {
                try {
                    // Calls the first public constructor with (Context, OverlayContext); an
                    // InstantiationException, IllegalAccessException or InvocationTargetException
                    // is rethrown as IllegalStateException naming the class.
                    SensorItemBase item = (SensorItemBase) descriptor.valueClass.getConstructors()[0].newInstance(overlayContext.source, overlayContext);
                    return new OverlayItem(id, overlayContext, item);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create overlay item " + descriptor.valueClass.getName(), e);
                }
            }
        }
        // No descriptor matched id, so the slot is left empty.
        return new EmptyOverlayItem(overlayContext);
    }

    public String getValueText() {
        return item.getValueText();
    }

    public int getIconResId() {
        return item.getIconResId();
    }
}
