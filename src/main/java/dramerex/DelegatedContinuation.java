/*
 * Holds the saved state of a suspended ConsentHost.execute call, with three step fields typed
 * ConsentHost and AdLoadErrorHandler. On resume it stores the value, sets the sign bit of
 * resumeState and calls execute(this).
 */
package dramerex;

import app.core.ContinuationImpl;

public final class DelegatedContinuation extends ContinuationImpl {
    public ConsentHost firstStep;
    public AdLoadErrorHandler secondStep;
    public final ConsentHost owner;
    public AdLoadErrorHandler thirdStep;
    public Object result;
    public int resumeState;

    public DelegatedContinuation(ConsentHost owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
