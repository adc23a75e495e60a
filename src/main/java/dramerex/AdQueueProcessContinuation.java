/*
 * Resumes AdQueue.processNext. It records the resumed value, sets the sign bit of label and calls
 * processNext again with itself, keeping its queue in a final field.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdQueueProcessContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final AdQueue queue;
    public AdQueue pendingState;

    public AdQueueProcessContinuation(AdQueue adQueue, ContinuationImpl continuation) {
        super(continuation);
        this.queue = adQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return queue.processNext(this);
    }
}
