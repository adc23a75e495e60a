/*
 * Suspension frame for the static AnrWatchdog.stopIfStalled that saves a holder, the watchdog and
 * a long time value across suspensions. On resume it calls stopIfStalled with the watchdog, 0L and
 * this frame.
 */
package dramerex;

import core.StateHolder;
import core.SuspendFrame;

public final class StopIfStalledContinuation extends SuspendFrame {
    public final AnrWatchdog watchdog;
    public StateHolder savedHolder;
    public AnrWatchdog savedWatchdog;
    public long savedTime;
    public int label;
    public Object result;

    public StopIfStalledContinuation(AnrWatchdog anrWatchdog, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.watchdog = anrWatchdog;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Whatever step the earlier pass stored keeps its low bits; only the sign bit is added.
        this.label |= Integer.MIN_VALUE;
        return AnrWatchdog.stopIfStalled(this.watchdog, 0L, this);
    }
}
