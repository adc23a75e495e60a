/*
 * Keeps a queue and a pending QueuedRequest across a suspension of AdQueue.process; on resume it
 * saves the value, sets label's top bit and re-enters process with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdQueueContinuation6 extends ContinuationImpl {
    public final AdQueue adQueue;

    public Object result;
    public int label;
    public AdQueue queue;
    public QueuedRequest pendingRequest;

    public AdQueueContinuation6(AdQueue this$0, ContinuationImpl $completion) {
        super($completion);
        this.adQueue = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return this.adQueue.process(this);
    }
}
