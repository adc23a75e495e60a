package app.core;

import java.io.File;

/**
 * Qualcomm's mp-decision daemon, which brings CPU cores on and off line.
 */
public final class MultiCoreConfig {
    public static final String MPDECISION_PATH = "/system/bin/mpdecision";

    // null until the first check
    public static Boolean supported = null;

    private MultiCoreConfig() {
    }

    /** True when the device has the mpdecision binary; checked once per process. */
    public static boolean isSupported() {
        if (supported == null) {
            supported = new File(MPDECISION_PATH).exists();
        }
        return supported;
    }
}
