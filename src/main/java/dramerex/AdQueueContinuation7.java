/*
 * Keeps a queue and an entry across a suspension of AdQueue.dequeue; invokeSuspend stores the
 * resumed value, sets label's sign bit and returns dequeue's result for this object.
 */
package dramerex;

import common.SuspendContinuation;

public final class AdQueueContinuation7 extends SuspendContinuation {
    public AdQueue queue;
    public QueueEntry entry;
    public Object result;
    public int label;
    public final AdQueue owner;

    public AdQueueContinuation7(final AdQueue owner, final SuspendContinuation adRequest) {
        super(adRequest);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.dequeue(this);
    }
}
