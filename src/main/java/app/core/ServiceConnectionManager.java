/*
 * Runs tasks one at a time, in the order submitted, on a single background thread it owns, and
 * holds the connected service's binder.
 */
package app.core;

import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's connection-manager role (kind 3).
public class ServiceConnectionManager {
    public final Executor executor = Executors.newSingleThreadExecutor();
    /** The service's binder while connected; null otherwise. */
    public IBinder binder;

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
