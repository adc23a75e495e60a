/*
 * Implements BootHandler with empty bodies, so every boot stage can be called and has no effect.
 */
package app.core;

import android.content.Context;

/**
 * The boot handler used when the app's own one (lib3c_boot) cannot be created: it has nothing to
 * apply, so the boot receiver disables itself.
 */
public final class DefaultBootChecker implements BootHandler {
    @Override
    public boolean isRequired(Context context) {
        // Always false, whatever the context; the other stages still do nothing if called.
        return false;
    }

    @Override
    public void preBoot(Context context) {
    }

    @Override
    public void backgroundBoot(Context context) {
    }

    @Override
    public void postBoot(Context context) {
    }

    @Override
    public void shutdownCleanup(Context context) {
    }
}
