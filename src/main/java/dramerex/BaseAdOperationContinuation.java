/*
 * Resumes BaseAdOperation.execute. invokeSuspend records the resumed value, marks the state word
 * and re-enters execute with the owning operation and itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class BaseAdOperationContinuation extends ContinuationImpl {
    public BaseAdOperation ownerCopy;
    public Object result;
    public int state;
    public final BaseAdOperation owner;

    public BaseAdOperationContinuation(BaseAdOperation operation, ContinuationImpl completion) {
        super(completion);
        this.owner = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as being resumed
        this.state |= Integer.MIN_VALUE;
        return BaseAdOperation.execute(this.owner, this);
    }
}
