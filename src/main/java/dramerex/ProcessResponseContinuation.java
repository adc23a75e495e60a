/*
 * Holds the suspended state of AdPingHandler.handlePaidEventResponse and saves a PaidEvent and two
 * ResponseData values. Resuming re-enters that method with null for its first three arguments and
 * can propagate WrappedThrowableException.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ProcessResponseContinuation extends ContinuationImpl {
    public PaidEvent L$0;
    public ResponseData L$1;
    public ResponseData L$2;
    public int label;
    public final AdPingHandler owner;
    public Object result;

    public ProcessResponseContinuation(AdPingHandler owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject)
            throws WrappedThrowableException {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handlePaidEventResponse(null, null, null, this);
    }
}
