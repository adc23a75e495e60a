/*
 * Holds only a step counter and the last result for ValidationHost.validate and saves no locals.
 * Resuming calls validate on the owner with a null request and this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.ValidationRequest;

public final class ValidateContinuation extends ContinuationImpl {
    public int label;
    public final ValidationHost owner;
    public Object result;

    public ValidateContinuation(ValidationHost owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return this.owner.validate((ValidationRequest) null, this);
    }
}
