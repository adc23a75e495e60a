/*
 * Saves the resume value and label of a suspended SuspendingAction.execute call, and resumes by
 * calling execute with a null first argument and itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingActionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendingAction owner;

    public SuspendingActionContinuation(SuspendingAction action, ContinuationImpl completion) {
        super(completion);
        this.owner = action;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
