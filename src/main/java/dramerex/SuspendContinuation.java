/*
 * Resumption handle for AdCacheCleaner.cleanUp: it keeps the delivered value and re-enters cleanUp
 * with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final AdCacheCleaner owner;
    public AdCacheCleaner stateMachine;
    public Object lastResult;
    public int suspendLabel;

    public SuspendContinuation(AdCacheCleaner owner, ContinuationImpl prev) {
        super(prev);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // Marks the call as a resumption of the suspended function.
        this.suspendLabel |= Integer.MIN_VALUE;
        return this.owner.cleanUp(this);
    }
}
