/*
 * When run, clears the binder of the connection's PlayServiceClient after the service disconnects;
 * connection.service must be a PlayServiceClient or the cast throws.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's Play service client role (kind 2).
public final class ServiceDisconnectedTask implements Runnable {
    public final int kind;
    public final BoundServiceConnection connection;

    public ServiceDisconnectedTask(int kind, BoundServiceConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
        ((PlayServiceClient) connection.service).binder = null;
    }
}
