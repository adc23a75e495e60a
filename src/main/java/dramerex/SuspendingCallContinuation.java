/*
 * Resumes AnrWatchdog.refreshSession. invokeSuspend records the value the suspension produced,
 * sets bit 31 of resultState and calls refreshSession on the owner with this continuation,
 * returning whatever that call returns.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingCallContinuation extends ContinuationImpl {
    public AnrWatchdog innerCaller;
    public AnrWatchdog outerCaller;
    public final AnrWatchdog owner;
    public Object result;
    public int resultState;

    public SuspendingCallContinuation(AnrWatchdog anrWatchdog, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = anrWatchdog;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.refreshSession(this);
    }
}
