/*
 * Keeps the state of a suspended BackgroundTask.refreshLoop call, with fields for the locals it
 * spills. On resume, invokeSuspend stores the result and reenters refreshLoop with this object,
 * which is how the loop finds where to continue.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.ResultCallback;
import core.StateHolder;

public final class ResumableContinuation extends ContinuationImpl {
    public BackgroundTask task;
    public Object value;
    public ResultCallback callback;
    public StateHolder state;
    public Object result;
    public int label;
    public final BackgroundTask owner;

    public ResumableContinuation(BackgroundTask backgroundTask, ContinuationImpl completion) {
        super(completion);
        this.owner = backgroundTask;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed.
        label |= 0x80000000;
        // Passing this continuation, not a new one, lets refreshLoop see the result and the
        // flagged label.
        return BackgroundTask.refreshLoop(owner, this);
    }
}
