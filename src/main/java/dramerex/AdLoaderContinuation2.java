/*
 * Resumption record for AdQueue.loadNext. It keeps the resumed result, a step label and slots for
 * the queue and a queued ad, then re-enters loadNext with itself.
 */
package dramerex;

import app.core.ru;

public final class AdLoaderContinuation2 extends ru {
    public Object result;
    public int label;
    public final AdQueue owner;
    public AdQueue savedOwner;
    public QueuedAd savedState;
    public AdLoaderContinuation2(AdQueue adQueue, ru completion) {
        super(completion);
        this.owner = adQueue;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.loadNext(this);
    }
}
