/*
 * Holds the state of a suspended call to the static AdQueue.processQueue, with fields for the
 * queue and a QueuedAd; invokeSuspend stores the resumed value, flags the label and re-enters
 * processQueue with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ServiceContinuation2 extends ContinuationImpl {
    public AdQueue L$0;
    public QueuedAd L$1;
    public Object result;
    public int label;
    public final AdQueue this$0;

    public ServiceContinuation2(AdQueue adQueue, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = adQueue;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return AdQueue.processQueue(this.this$0, this);
    }
}
