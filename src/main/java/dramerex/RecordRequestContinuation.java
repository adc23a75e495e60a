/*
 * Holds the state RequestThrottler.recordRequest keeps across a suspension; on resume it stores
 * the result, sets the sign bit of label and calls recordRequest again with this object as its
 * continuation.
 */
package dramerex;

import common.SuspendContinuation;
import common.SuspendLock;

public final class RecordRequestContinuation extends SuspendContinuation {
    public RequestThrottler throttler;
    public String adUnitId;
    public SuspendLock lock;
    public Object result;
    public int label;
    public final RequestThrottler owner;

    public RecordRequestContinuation(final RequestThrottler owner, final SuspendContinuation adRequest) {
        super(adRequest);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return RequestThrottler.recordRequest(this.owner, null, this);
    }
}
