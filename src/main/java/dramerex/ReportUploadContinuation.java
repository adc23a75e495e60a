/*
 * Holds the saved state of a suspended AdsInitializer.initialize call, with fields for config,
 * payload, report and session. On resume it stores the value, sets the sign bit of resumeState and
 * re-enters initialize(null, this).
 */
package dramerex;

import app.core.BooleanHolder;
import app.core.ContinuationImpl;
import app.core.SessionState;

public final class ReportUploadContinuation extends ContinuationImpl {
    public BooleanHolder config;
    public Object payload;
    public final AdsInitializer owner;
    public Object report;
    public SessionState session;
    public Object result;
    public int resumeState;

    public ReportUploadContinuation(AdsInitializer owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.initialize(null, this);
    }
}
