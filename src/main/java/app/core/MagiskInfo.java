/*
 * Asks the magisk binary, through the root shell, for its version and mount path, once at
 * construction, and keeps both trimmed.
 */
package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * The Magisk root of the device, as the magisk binary tells it through su: its version and the
 * path of its mounts. Both are null when there is no Magisk (or no root).
 */
public final class MagiskInfo {
    private final String version;
    private final String path;

    public MagiskInfo(Context context) {
        // The constructor runs two root commands before it returns.
        version = trim(lib3c_root.runCommand("magisk -v", true));
        path = trim(lib3c_root.runCommand("magisk --path", true));
    }

    private static String trim(String out) {
        // A null result stays null; otherwise surrounding white space, such as the line end, is
        // dropped.
        return out != null ? out.trim() : null;
    }

    /** e.g. "27.0:MAGISK:R". */
    public String getVersion() {
        return version;
    }

    /** e.g. "/debug_ramdisk". */
    public String getPath() {
        return path;
    }
}
