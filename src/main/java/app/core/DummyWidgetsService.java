/*
 * Implements IWidgetsService with calls that have no effect.
 */
package app.core;

import android.os.IBinder;

/**
 * Stands for the widgets service when it could not be reached: calls do nothing.
 */
public final class DummyWidgetsService implements IWidgetsService {
    @Override
    public IBinder asBinder() {
        // Null binder: no remote object stands behind this instance.
        return null;
    }

    @Override
    public void refreshWidget(int widgetId) {
    }
}
