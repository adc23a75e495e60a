package app.core;

import android.os.SystemClock;

/**
 * Time data of the CPU screens.
 */
public final class CpuDataCache {
    /**
     * Milliseconds since boot, deep sleep included.
     */
    public long getUptime() {
        return SystemClock.elapsedRealtime();
    }
}
