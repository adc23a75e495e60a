/*
 * Holds the suspended state of MraidInterceptor.fetchResponse and saves an interceptor, the
 * SignalRequest and a String between steps. Resuming calls fetchResponse on the owner with null
 * for both leading arguments.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SignalRequestContinuation extends ContinuationImpl {
    public MraidInterceptor L$0;
    public SignalRequest L$1;
    public String L$2;
    public int label;
    public final MraidInterceptor owner;
    public Object result;

    public SignalRequestContinuation(MraidInterceptor owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchResponse(null, null, this);
    }
}
