/*
 * When run, clears the binder of the ServiceConnectionManager that the target
 * BoundServiceConnection holds as its service.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by BoundServiceConnection's connection-manager role (kind 3): kind 0 takes the manager's binder away.
public final class ManagerTask implements Runnable {
    public final int kind;
    public final Object target;

    public ManagerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a BoundServiceConnection whose service is a ServiceConnectionManager, or the
     * casts throw.
     */
    @Override
    public void run() {
        ((ServiceConnectionManager) ((BoundServiceConnection) target).service).binder = null;
    }
}
