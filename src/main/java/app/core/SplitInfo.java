package app.core;

import java.io.File;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's native-library extraction role.
public final class SplitInfo {
    public final String splitName;
    /** The split's APK, which holds the native libraries. */
    public final File nativeDir;

    public SplitInfo(String splitName, File nativeDir) {
        this.splitName = splitName;
        this.nativeDir = nativeDir;
    }
}
