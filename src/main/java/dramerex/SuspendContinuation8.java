/*
 * Resumes a suspended awaitResult call on a MulticallSession: invokeSuspend records the outcome,
 * sets the top bit of labelState and calls owner.awaitResult with this object again.
 */
package dramerex;

import app.core.ru;

public final class SuspendContinuation8 extends ru {

    public final MulticallSession owner;
    public MulticallSession context;
    public Object suspendResult;
    public Object result;
    public long offset;
    public int labelState;

    public SuspendContinuation8(MulticallSession owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome)
    {
        this.suspendResult = outcome;
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.awaitResult(this);
    }

}
