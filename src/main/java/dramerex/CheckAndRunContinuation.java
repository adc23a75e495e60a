/*
 * Holds the saved state of a suspended ReportingSession.checkAndRun call. On resume it records the
 * value, flags resumeState with the sign bit and re-enters the static checkAndRun with owner and
 * itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class CheckAndRunContinuation extends ContinuationImpl {
    public ReportingSession helper;
    public Object result;
    public final ReportingSession owner;
    public int resumeState;

    public CheckAndRunContinuation(ReportingSession owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return ReportingSession.checkAndRun(this.owner, this);
    }
}
