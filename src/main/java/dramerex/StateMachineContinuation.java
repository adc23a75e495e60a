/*
 * Lets CloseTimeoutController.handleClose resume after a suspension by passing this object back
 * in, holding the resumed value and a marked resultState.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class StateMachineContinuation extends ContinuationImpl {
    public CloseTimeoutController stateHolder;
    public LockHandle lock;
    public final CloseTimeoutController owner;
    public Object result;
    public int resultState;

    public StateMachineContinuation(CloseTimeoutController closeTimeoutController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = closeTimeoutController;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the low bits. For example, a resultState of 2 becomes -2147483646, and a
        // second OR changes nothing.
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.handleClose(this);
    }
}
