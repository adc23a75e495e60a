/*
 * Keeps the state of a suspended SuspendFunction.execute call, holding the function, the result
 * and the resume point. On resume, invokeSuspend stores the result and reenters execute with a
 * null first argument and this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.SuspendFunction;

public final class SuspendFunctionContinuation extends ContinuationImpl {
    public SuspendFunction function;
    public Object result;
    public int label;
    public final SuspendFunction owner;

    public SuspendFunctionContinuation(SuspendFunction owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed.
        label |= 0x80000000;
        // The null argument means execute has to take what it needs from this continuation.
        return owner.execute(null, this);
    }
}
