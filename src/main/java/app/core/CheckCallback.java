/*
 * Routes a boolean check result to its target by kind. Only kind 2 acts: it casts target to a
 * BootToggleFragment, stores the result in extendedModes and rebuilds the menu. Other kinds do
 * nothing.
 */
package app.core;

/**
 * Receives the result of a support check run by a task. Kind 2: whether boot scripts can be
 * installed, which offers the boot-toggle screen its third mode (init.d).
 */
public final class CheckCallback {
    public final int kind;
    public final Object target;

    public CheckCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** Called on the UI thread with the result of the check. */
    public void onResult(boolean supported) {
        if (kind == 2) {
            BootToggleFragment fragment = (BootToggleFragment) target;
            fragment.extendedModes = supported;
            fragment.refreshMenu();
        }
    }
}
