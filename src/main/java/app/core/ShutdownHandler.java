package app.core;

import android.content.Context;

import lib3c.service.boot.lib3c_boot_service;

/**
 * The work done when the device shuts down: the boot handler removes what its boot work leaves
 * for the next boot (the CPU protection markers), so that a clean shutdown lets the next boot
 * apply the settings again.
 */
public final class ShutdownHandler {
    public ShutdownHandler(Context context) {
        lib3c_boot_service.getBootChecker().shutdownCleanup(context.getApplicationContext());
    }
}
