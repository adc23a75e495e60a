/*
 * Continuation for ParamsReporter.emitParams: on resume it stores the value in result, sets the
 * sign bit of label and calls emitParams again on its owner with a null first argument and itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ParamsSnapshot;

public final class ParamsReporterContinuation extends ContinuationImpl {
    public final ParamsReporter owner;

    public ParamsReporterContinuation(ParamsReporter paramsReporter, ContinuationImpl continuation) {
        super(continuation);
        this.owner = paramsReporter;
    }

    public Object result;
    public ParamsReporter reporter;
    public ViewabilityEvent event;
    public ParamsSnapshot snapshot;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emitParams(null, this);
    }
}
