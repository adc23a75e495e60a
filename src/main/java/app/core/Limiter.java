/*
 * Reads the current time in milliseconds from the clock that its kind selects.
 */
package app.core;

import android.os.SystemClock;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role:
// a clock, kind 22 the wall clock and any other kind the uptime clock.
public final class Limiter {
    public final int kind;

    public Limiter(int kind) {
        this.kind = kind;
    }

    public long current() {
        // elapsedRealtime counts from boot, including deep sleep, so it suits measuring intervals
        // but not dates.
        return kind == 22 ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }
}
