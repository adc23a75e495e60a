/*
 * Chooses which group of kernel files a SysfsControl reads and writes, and the boot script name
 * that keeps the value, by an index fixed at construction. Index 0 selects the two entropy files,
 * 1 the low-memory killer limits, and any other value the TCP congestion file. The class always
 * reports itself as single-write.
 */
package app.core;

import android.content.Context;

import lib3c.controls.sysfs.SysfsControl;

/**
 * Kernel parameters a profile can set: 0 the entropy thresholds (read, then write wake-up
 * threshold), 1 the low-memory killer's free-memory limits, 2 the TCP congestion algorithm.
 */
public final class KernelParamControl extends SysfsControl {
    public static final int ENTROPY = 0;
    public static final int MEMORY_LIMITS = 1;
    public static final int TCP_CONGESTION = 2;

    public static final String[] entropyPaths = new String[]{
            "/proc/sys/kernel/random/read_wakeup_threshold",
            "/proc/sys/kernel/random/write_wakeup_threshold"
    };

    public static final String[] memoryLimitsPaths = new String[]{
            "/sys/module/lowmemorykiller/parameters/minfree"
    };

    public static final String[] tcpCongestionPaths = new String[]{
            "/proc/sys/net/ipv4/tcp_congestion_control"
    };

    public final int param;

    /** The low-memory killer's limits. */
    public KernelParamControl(Context context) {
        this(context, MEMORY_LIMITS);
    }

    public KernelParamControl(Context context, int param) {
        // The parent constructor looked up the paths of parameter 0: look them up for this one
        super(context);
        this.param = param;
        // Resetting pathIndex to -1 and calling findPath again makes the lookup use getPaths for
        // the param now set, replacing the result the parent left for parameter 0.
        pathIndex = -1;
        findPath();
    }

    @Override
    public final boolean isSingleWrite() {
        return true;
    }

    @Override
    public final String[] getPaths() {
        // For example, param 2, or an unknown value such as 7, falls to the TCP congestion file.
        switch (param) {
            case ENTROPY:
                return entropyPaths;
            case MEMORY_LIMITS:
                return memoryLimitsPaths;
            default:
                return tcpCongestionPaths;
        }
    }

    @Override
    public final String getScriptName() {
        switch (param) {
            case ENTROPY:
                return "99_at_entropy";
            case MEMORY_LIMITS:
                return "99_at_memory";
            default:
                return "99_at_tcp";
        }
    }
}
