/*
 * Holds a remote service's connection state: a logger tagged with the class name, a Handler on the
 * main looper for posting work to the UI thread, and the service's binder.
 */
package app.core;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's remote-service-client role (kind 5).
public class RemoteServiceClient {
    public final ServiceLogger logger = new ServiceLogger("RemoteServiceClient");
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The service's binder while connected; null otherwise. */
    public IBinder binder;

    public Handler getHandler() {
        return handler;
    }
}
