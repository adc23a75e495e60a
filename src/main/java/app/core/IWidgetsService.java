/*
 * Binder interface for redrawing a widget by its ID; DESCRIPTOR is the interface token that both
 * sides of the binder must share.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The widgets service's binder interface ("lib3c.services.widgets_interface").
 */
public interface IWidgetsService extends IInterface {
    String DESCRIPTOR = "lib3c.services.widgets_interface";

    /** Draws the widget widgetId again with fresh values. */
    void refreshWidget(int widgetId) throws RemoteException;
}
