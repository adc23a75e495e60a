/*
 * Holds the state of a suspended AdIdInitializer.fetchAdId call; invokeSuspend stores the resumed
 * value, flags the label and calls fetchAdId again with itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ResultContinuation5 extends ContinuationImpl {
    public Object result;
    public int label;
    public final AdIdInitializer this$0;

    public ResultContinuation5(AdIdInitializer adIdInitializer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = adIdInitializer;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAdId(this);
    }
}
