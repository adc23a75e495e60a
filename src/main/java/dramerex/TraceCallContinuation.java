/*
 * Continuation for CacheStore.snapshot. Resuming it stores the incoming value in result, sets the
 * high bit of resultState, and calls the static snapshot with the owning CacheStore and this
 * object; lock and traceHolder are not set in this class.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class TraceCallContinuation extends ContinuationImpl {
    public LockHandle lock;
    public final CacheStore owner;
    public Object result;
    public int resultState;
    public CacheStore traceHolder;

    public TraceCallContinuation(CacheStore cacheStore, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = cacheStore;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return CacheStore.snapshot(this.owner, this);
    }
}
