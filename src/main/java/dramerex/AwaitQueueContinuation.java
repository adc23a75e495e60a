/*
 * Resume record for AdQueue.awaitQueue that holds the queue, entry, label and result between
 * steps. invokeSuspend stores the resumed value, sets the top bit of label and calls awaitQueue
 * again with itself.
 */
package dramerex;

import core.QueueEntry;

public final class AwaitQueueContinuation extends c.ru {
    public AdQueue queue;
    public QueueEntry entry;
    public int label;
    public final AdQueue owner;
    public Object result;

    public AwaitQueueContinuation(AdQueue adQueue, c.ru completion) {
        super(completion);
        this.owner = adQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitQueue(this);
    }
}
