/*
 * Saves the state of a suspended ReportingSession.runWithTarget call; invokeSuspend records the
 * resumed value and calls runWithTarget again with this object.
 */
package dramerex;

import app.core.ServiceRequest;
import app.core.ru;

public final class ServiceContinuation extends ru {
    public ReportingSession reportingSession;
    public ServiceRequest initialRequest;
    public Object afterSuspendValue;
    public int suspendIndex;
    public final ReportingSession this$0;

    public ServiceContinuation(ReportingSession reportingSession, ru continuation) {
        super(continuation);
        this.this$0 = reportingSession;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.afterSuspendValue = object;
        this.suspendIndex |= Integer.MIN_VALUE;
        // Passes the saved outer session, null as the second argument and this continuation, after
        // the sign bit of suspendIndex has been set.
        return ReportingSession.runWithTarget(this.this$0, null, this);
    }
}
