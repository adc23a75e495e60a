/*
 * Decides once, at construction, whether the app's Magisk module folder exists, and then maps
 * /system paths into it. The existence test runs as a shell command through lib3c_root, and a
 * non-null result counts as the folder being there. A null context or a missing folder leaves root
 * null. A folder made after construction is not seen by this instance.
 */
package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * The systemless overlay of /system: on a phone rooted with Magisk, the app's module folder
 * (/data/adb/modules/PACKAGE) holds changed copies of /system files, which Magisk mounts over the
 * originals at boot, so the system partition itself is never written. Without that folder the
 * overlay is inactive and paths are left as they are.
 */
public final class SystemOverlay {
    // the module folder, or null when the overlay is inactive
    public final String root;

    public SystemOverlay(Context context) {
        // su sees /data/adb, which the app itself cannot read
        String dir = context != null ? "/data/adb/modules/" + context.getPackageName() : null;
        root = dir != null && lib3c_root.runCommand("test -d " + dir, true) != null ? dir : null;
    }

    public boolean isActive() {
        return root != null;
    }

    // The overlay copy of a /system path while the overlay is active, else the path itself.
    public String mapPath(String path) {
        // Only paths under "/system/" move: "/system/etc/hosts" becomes root +
        // "/system/etc/hosts", while "/system" itself or "/vendor/x" stay as given.
        return root != null && path.startsWith("/system/") ? root + path : path;
    }
}
