/*
 * Defines the contract for boot-time work: a cheap isRequired check gates everything, then three
 * phases alternate between the UI thread and a background thread, plus a shutdown cleanup hook.
 */
package app.core;

import android.content.Context;

/**
 * The app's boot work, as lib3c_boot does it. The boot receiver and the boot service ask
 * {@link #isRequired(Context)} first; the boot service's task then calls {@link #preBoot(Context)}
 * on the UI thread, {@link #backgroundBoot(Context)} in the background and
 * {@link #postBoot(Context)} on the UI thread again, all on the same instance.
 */
public interface BootHandler {
    /** True when anything is to be applied at boot; false lets the boot receiver disable itself. */
    boolean isRequired(Context context);

    void preBoot(Context context);

    /**
     * Runs between preBoot and postBoot off the UI thread, so slow work belongs here, not in the
     * UI-thread phases.
     */
    void backgroundBoot(Context context);

    void postBoot(Context context);

    /** Removes what the boot work leaves for the next boot, at shutdown. */
    void shutdownCleanup(Context context);
}
