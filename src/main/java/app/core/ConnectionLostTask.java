/*
 * A Runnable that, when run, clears the binder of the RemoteServiceClient held as the connection's
 * service. kind is stored but not read here, and the cast throws if service is of another type.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's remote-service-client role (kind 5).
public final class ConnectionLostTask implements Runnable {
    public final int kind;
    public final BoundServiceConnection connection;

    public ConnectionLostTask(int kind, BoundServiceConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
        ((RemoteServiceClient) connection.service).binder = null;
    }
}
