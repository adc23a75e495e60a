/*
 * Static helpers around Context.bindService and unbindService that catch any exception, log it
 * under the "3c.services" tag and carry on. A failure therefore reaches the caller as false from
 * bindService, or as nothing at all from unbindService.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

/**
 * Binding to services, with failures logged instead of thrown.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    /** Binds with BIND_AUTO_CREATE; false when the service can't be bound. */
    public static boolean bindService(Context context, Intent intent, ServiceConnection connection) {
        try {
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.w("3c.services", "Failed to bind service " + intent, e);
            return false;
        }
    }

    /**
     * On Android, unbinding a connection that is not bound throws IllegalArgumentException; here
     * that is logged and ignored.
     */
    public static void unbindService(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception e) {
            Log.w("3c.services", "Failed to unbind service", e);
        }
    }
}
