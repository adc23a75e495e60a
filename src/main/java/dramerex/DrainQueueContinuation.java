/*
 * Resume record for the static AdQueue.drainQueue, given the owning queue. invokeSuspend stores
 * the result, sets the top bit of label and calls drainQueue again.
 */
package dramerex;

import core.QueueEntry;

public final class DrainQueueContinuation extends c.ru {
    public QueueEntry entry;
    public int label;
    public final AdQueue owner;
    public AdQueue queue;
    public Object result;

    public DrainQueueContinuation(AdQueue adQueue, c.ru completion) {
        super(completion);
        this.owner = adQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdQueue.drainQueue(this.owner, this);
    }
}
