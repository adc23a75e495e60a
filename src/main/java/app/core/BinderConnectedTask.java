/*
 * Runnable that, when run, stores the given IBinder in the connection's service field; that
 * service must be a RemoteServiceClient, or the cast throws ClassCastException.
 */
package app.core;

import android.os.IBinder;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's remote-service-client role (kind 5).
public final class BinderConnectedTask implements Runnable {
    public final BoundServiceConnection connection;
    public final IBinder binder;

    public BinderConnectedTask(BoundServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
        ((RemoteServiceClient) connection.service).binder = binder;
    }
}
