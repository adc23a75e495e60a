/*
 * Holds the state of a suspended AdQueue.loadNext call, with fields for the queue and a MutexLock;
 * invokeSuspend stores the resumed value, flags the label and calls loadNext again with itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.MutexLock;

public final class LoadStepContinuation extends ContinuationImpl {
    public AdQueue L$0;
    public MutexLock L$1;
    public Object result;
    public int label;
    public final AdQueue this$0;

    public LoadStepContinuation(AdQueue adQueue, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = adQueue;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadNext(this);
    }
}
