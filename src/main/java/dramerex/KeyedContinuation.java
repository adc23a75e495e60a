/*
 * Holds the saved state of a suspended TrustlessSignalSource.getCachedSignals call; on resume it
 * stores the result, sets the high bit of suspendState, and calls getCachedSignals again with
 * itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class KeyedContinuation extends ContinuationImpl {
    public Object resultValue;
    public int suspendState;
    public TrustlessSignalSource sourceState;
    public final TrustlessSignalSource keyedSource;

    public KeyedContinuation(TrustlessSignalSource keyedSource, ContinuationImpl continuation) {
        super(continuation);
        this.keyedSource = keyedSource;
    }

    @Override
    public final Object invokeSuspend(Object result) throws WrappedThrowableException {
        this.resultValue = result;
        this.suspendState |= 0x80000000;
        // A WrappedThrowableException from getCachedSignals passes straight out of invokeSuspend.
        return this.keyedSource.getCachedSignals(this);
    }
}
