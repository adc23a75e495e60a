/*
 * Holds the state of a suspended call to the static RateLimiter.remove, with fields for a
 * RateLimiter, a String and a MutexLock; invokeSuspend stores the resumed value, flags the label
 * and re-enters remove with this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.MutexLock;

public final class LoadContinuation2 extends ContinuationImpl {
    public RateLimiter L$0;
    public String L$1;
    public MutexLock L$2;
    public Object result;
    public int label;
    public final RateLimiter this$0;

    public LoadContinuation2(RateLimiter rateLimiter, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = rateLimiter;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return RateLimiter.remove(this.this$0, null, null, this);
    }
}
