/*
 * Resumes SuspendingTask.run. The resumed value is stored in result, the sign bit of label is set,
 * and run is called again with this object as its continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingTaskRunContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SuspendingTask task;
    public SuspendingTask pendingState;

    public SuspendingTaskRunContinuation(SuspendingTask task, ContinuationImpl continuation) {
        super(continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.task.run(this);
    }
}
