/*
 * Holds the suspended state of BackgroundTask.delayedRefresh so that method can be resumed with a
 * delivered value.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ScopeHolder;

public final class DelayedRefreshContinuation extends ContinuationImpl {
    public BackgroundTask task;
    public ScopeHolder stateHolder;
    public int label;
    public long elapsedUsec;
    public Object result;
    public final BackgroundTask outer;

    public DelayedRefreshContinuation(BackgroundTask backgroundTask, ContinuationImpl continuation) {
        super(continuation);
        this.outer = backgroundTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters delayedRefresh with this object so it continues from the saved label; 0L fills
        // the first argument on resumption.
        return BackgroundTask.delayedRefresh(0L, this.outer, this);
    }
}
