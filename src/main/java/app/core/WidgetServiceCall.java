/*
 * Runs one widget update off the calling thread: run() passes the application context and the
 * current widgetId to the callback, so setWidgetId must come before start().
 */
package app.core;

import android.content.Context;

/**
 * Runs an update for one widget on a thread of its own.
 */
public final class WidgetServiceCall extends Thread {
    public final Context context;
    public final UpdateCallback callback;
    public int widgetId;

    public WidgetServiceCall(Context context, UpdateCallback callback) {
        // Keeping the application context rather than the caller's means the thread does not hold
        // an activity or service alive while it runs.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        callback.update(context, widgetId);
    }
}
