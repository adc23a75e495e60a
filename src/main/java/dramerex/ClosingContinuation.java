/*
 * Holds the suspended state of PolicyValidatorViewFactory.createValidatorView: the owner, two
 * saved objects, a saved Closeable, the step counter and the last result. On resume it stores the
 * result, flags label and re-enters createValidatorView with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.io.Closeable;

public final class ClosingContinuation extends ContinuationImpl {
    public Object L$0;
    public Closeable L$1;
    public Object L$2;
    public int label;
    public final PolicyValidatorViewFactory owner;
    public Object result;

    public ClosingContinuation(PolicyValidatorViewFactory paramPolicyValidatorViewFactory, ContinuationImpl completion) {
        super(completion);

        this.owner = paramPolicyValidatorViewFactory;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return PolicyValidatorViewFactory.createValidatorView(this.owner, this);
    }
}
