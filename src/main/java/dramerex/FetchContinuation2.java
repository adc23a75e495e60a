/*
 * Keeps the suspended state of AdResponseHandler.handleResponse; on resume, invokeSuspend stores
 * the result, sets the sign bit of labelBits and calls handleResponse again with this object.
 */
package dramerex;

import app.core.CoroutineSingletons;
import app.core.ContinuationImpl;
import app.core.ResponseState;

public final class FetchContinuation2 extends ContinuationImpl {
    public AdResponseHandler handler;
    public ResponseData response;
    public ResponseState responseState;
    public final AdResponseHandler owner;
    public Object result;
    public int labelBits;

    public FetchContinuation2(AdResponseHandler owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return AdResponseHandler.handleResponse(this.owner, this);
    }
}
