/*
 * Callback contract notified when a connection is established or suspended with an integer cause.
 */
package app.core;

public interface ConnectionCallbacks {
    void onConnected();

    void onConnectionSuspended(int i);
}
