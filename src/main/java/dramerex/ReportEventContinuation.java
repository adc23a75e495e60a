/*
 * Saves a suspended NetworkRequester.reportEvent call, with the resume value, state label, a
 * RequestHandle and request data, and resumes by calling reportEvent with null arguments and
 * itself.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.ContinuationImpl;
import app.core.RequestHandle;

public final class ReportEventContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NetworkRequester owner;
    public RequestHandle request;
    public ContextHolder requestData;

    public ReportEventContinuation(NetworkRequester networkRequester, ContinuationImpl completion) {
        super(completion);
        this.owner = networkRequester;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reportEvent(null, null, null, this);
    }
}
