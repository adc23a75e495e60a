/*
 * When run, stores the newly connected binder in the connection's PlayServiceClient;
 * connection.service must be a PlayServiceClient or the cast throws.
 */
package app.core;

import android.os.IBinder;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's Play service client role (kind 2).
public final class ServiceConnectedTask implements Runnable {
    public final BoundServiceConnection connection;
    public final IBinder binder;

    public ServiceConnectedTask(BoundServiceConnection connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
        ((PlayServiceClient) connection.service).binder = binder;
    }
}
