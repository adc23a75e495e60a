/*
 * Resumes StateModel.refresh. invokeSuspend saves the resumed value in result, sets the sign bit
 * of label and calls refresh again with itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class StateModelRefreshContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final StateModel model;
    public StateModel pendingState;

    public StateModelRefreshContinuation(StateModel model, ContinuationImpl continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return model.refresh(this);
    }
}
