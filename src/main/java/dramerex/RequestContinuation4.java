/*
 * Holds the state of the suspending handleRequest of AbstractSessionHandler between suspensions:
 * the saved value, request and holder. invokeSuspend records the result and re-enters
 * handleRequest.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.H11Holder;

public final class RequestContinuation4 extends ContinuationImpl {
    public Object savedValue;
    public RequestContext request;
    public H11Holder holder;
    public Object result;
    public int resumeState;
    public final AbstractSessionHandler this$0;

    public RequestContinuation4(AbstractSessionHandler omidStub, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = omidStub;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption rather than a fresh call.
        this.resumeState |= Integer.MIN_VALUE;
        // On resumption the request argument is null, so only this object carries state back.
        return this.this$0.handleRequest(null, this);
    }
}
