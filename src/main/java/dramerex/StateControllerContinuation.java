/*
 * Carries the saved locals and resume label of a suspended StateController.process call, and
 * re-enters process with itself when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.PendingState;

// Holds the suspended state of StateController.process.
public final class StateControllerContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final StateController owner;

    public StateController controller;

    public PendingState pendingState;

    public boolean flag;

    public StateControllerContinuation(StateController owner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumption always passes false as the boolean argument; the saved flag field is kept
        // separately.
        return StateController.process(this.owner, false, this);
    }
}
