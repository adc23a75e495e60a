/*
 * Runnable carrying a kind, a target and an argument; running it stores arg as the binder of the
 * ServiceConnectionManager that the target BoundServiceConnection holds as service.
 */
package app.core;

import android.os.IBinder;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's connection-manager role (kind 3): kind 16 hands the manager its binder.
public final class SwitchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public SwitchTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * The casts throw ClassCastException unless target is a BoundServiceConnection whose service
     * is a ServiceConnectionManager, and arg is an IBinder or null.
     */
    @Override
    public void run() {
        ((ServiceConnectionManager) ((BoundServiceConnection) target).service).binder = (IBinder) arg;
    }
}
