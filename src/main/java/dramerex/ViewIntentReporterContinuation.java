/*
 * Resumes a suspended ViewIntentReporter2.reportViewAndIntents call: it saves the resume value,
 * sets the label's sign bit, and re-enters with null arguments and itself. The remaining fields
 * hold values kept across the suspension.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class ViewIntentReporterContinuation extends ContinuationImpl {
    public ViewIntentReporter2 reporter;
    public ReportTarget target;
    public Object result;
    public int label;
    public final ViewIntentReporter2 owner;

    public ViewIntentReporterContinuation(ViewIntentReporter2 viewIntentReporter2, Continuation continuation) {
        super(continuation);
        this.owner = viewIntentReporter2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.reportViewAndIntents(null, null, this);
    }
}
