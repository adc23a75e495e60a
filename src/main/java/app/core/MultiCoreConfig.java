/*
 * Reads, writes and backs up mp-decision's config as an array of integers, with the version first.
 * isSupported checks once for the daemon binary and, when it is present, reads the config so that
 * version gets set. Every readConfig call refreshes version as well. buildScript hands the
 * profile's int[] to buildConfig, whose root script ModuleInit.apply runs. All state is static and
 * shared by every instance.
 */
package app.core;

import android.content.Context;

import java.io.File;

import lib3c.lib3c_root;

/**
 * Qualcomm's mp-decision daemon, which brings CPU cores on and off line, and its config
 * {@link #CONFIG_PATH}: one line of numbers, read by the daemon when it starts. The first number
 * is the config's format version; then, for each count of online cores (1, 2, ... up to the core
 * count), four numbers: the run-queue average (in tenths of a task) above which one more core is
 * brought online, how long it must stay above (ms), the run-queue average below which a core is
 * taken offline, and how long it must stay below (ms).
 */
public final class MultiCoreConfig extends ModuleInit {
    public static final String MPDECISION_PATH = "/system/bin/mpdecision";
    public static final String CONFIG_PATH = "/system/etc/mpd.conf";
    /** The first config found, kept by the first change so that it can be restored. */
    public static final String ORIGINAL_PATH = CONFIG_PATH + ".original";

    // null until the first check
    public static Boolean supported = null;

    /** The config's format version, as last read; 0 when there is no config. */
    public static int version = 0;

    public MultiCoreConfig(Context context, int kind) {
        super(context, kind);
    }

    /**
     * True when the device has the mpdecision binary; checked once per process, when the config's
     * version is also read.
     */
    public static boolean isSupported() {
        if (supported == null) {
            // The result is cached in the static field, so a binary added later in the same
            // process is not seen.
            supported = new File(MPDECISION_PATH).exists();
            if (supported) {
                readConfig();
            }
        }
        return supported;
    }

    /** The config's numbers, version first; an empty array when there is none. */
    public static int[] readConfig() {
        int[] values = MpdFreqController.readInts(SysFs.readString(CONFIG_PATH));
        // For example, the config "3 20 1000 10 2000" sets version 3, while an empty or unparsable
        // config sets 0.
        version = values.length != 0 ? values[0] : 0;
        return values;
    }

    /**
     * The root script that writes values as the config (keeping the first config found as
     * {@link #ORIGINAL_PATH}) and restarts the daemon, which reads its config only when it starts.
     */
    public static String buildConfig(int[] values) {
        StringBuilder sb = new StringBuilder();
        sb.append("mount -o remount,rw /system\n");
        // The shell test copies the current config only when no backup exists yet, so later writes
        // never overwrite the first config.
        sb.append("[ -f ").append(ORIGINAL_PATH).append(" ] || cp ").append(CONFIG_PATH).append(' ').append(ORIGINAL_PATH).append('\n');
        // The numbers are written as one space-separated line in single quotes; for example, [1,
        // 20, 1000] becomes echo '1 20 1000'.
        sb.append("echo '").append(join(values)).append("' > ").append(CONFIG_PATH).append('\n');
        sb.append("chmod 644 ").append(CONFIG_PATH).append('\n');
        sb.append("mount -o remount,ro /system\n");
        sb.append("stop mpdecision\n");
        sb.append("start mpdecision\n");
        return sb.toString();
    }

    /**
     * Saves the current config to file, as the one line of numbers the config holds. With backup
     * false an existing file is left alone and false is returned.
     */
    public static boolean applyFile(String file, boolean backup) {
        File fi = new File(file);
        // With backup true an existing file is replaced; a missing file is written either way.
        if (fi.exists() && !backup) return false;

        // Creates any missing parent folders so that writeFile can create the file.
        fi.getParentFile().mkdirs();
        // Saves the config as the device holds it now, read again here, which also refreshes
        // version.
        return lib3c_root.writeFile(join(readConfig()), file, false);
    }

    private static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // A space goes before every number except the first, so the line has no trailing
            // space.
            if (i != 0) sb.append(' ');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    @Override
    public String getScriptName() {
        return "99_at_mpd";
    }

    /** data is the config's numbers (an int[]), as {@link #buildConfig(int[])} takes them. */
    @Override
    public String buildScript(Object data) {
        // data must be an int[]; any other type makes the cast throw.
        return buildConfig((int[]) data);
    }
}
