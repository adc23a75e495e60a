/*
 * Suspension frame for AnrWatchdog.checkForAnr. It keeps three objects and startTime across
 * suspensions, so they survive each time checkForAnr is re-entered with this frame.
 */
package dramerex;

import app.core.SuspendFrame;

public final class RetryContinuation extends SuspendFrame {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public int label;
    public final AnrWatchdog this$0;
    public Object result;
    public long startTime;

    public RetryContinuation(AnrWatchdog anrWatchdog, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = anrWatchdog;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkForAnr(this);
    }
}
