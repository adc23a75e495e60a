/*
 * Saves the progress of AdRequestRunner.run across a suspension. When resumed, invokeSuspend keeps
 * the value in result, marks resultState by setting its sign bit, and returns whatever run(false,
 * this) on the owner returns.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class ReleaseContinuation extends ContinuationImpl {
    public AdRequestRunner releaser;
    public boolean released;
    public final AdRequestRunner owner;
    public LockHandle lock;
    public Object result;
    public int resultState;

    public ReleaseContinuation(AdRequestRunner adRequestRunner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = adRequestRunner;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.run(false, this);
    }
}
