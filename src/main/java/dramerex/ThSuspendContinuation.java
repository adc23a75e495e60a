/*
 * Resumption state for AbstractAdRequest.loadFirstPartyAd. invokeSuspend saves the resumed value
 * in result, sets the sign bit of suspendState and calls loadFirstPartyAd again with this
 * continuation.
 */
package dramerex;

import core.ContinuationBase;

public final class ThSuspendContinuation extends ContinuationBase {
    public AdLoadErrorHandler first;
    public AdLoadErrorHandler second;
    public Object result;
    public final AbstractAdRequest owner;
    public int suspendState;

    public ThSuspendContinuation(AbstractAdRequest abstractAdRequest, ContinuationBase continuation) {

        super(continuation);

        this.owner = abstractAdRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.loadFirstPartyAd(this);
    }
}
