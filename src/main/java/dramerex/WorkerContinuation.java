/*
 * Saves the state of AdQueue.processNext across a suspension, keeping the queue, current item and
 * step label. Resuming stores the result and calls processNext again with this object.
 */
package dramerex;

import core.SuspendContinuation;

public final class WorkerContinuation extends SuspendContinuation {
    public AdQueue queue;
    public AdQueueItem item;
    public Object result;
    public int label;
    public final AdQueue owner;

    public WorkerContinuation(final AdQueue owner, final SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processNext(this);
    }
}
