/*
 * Continuation for AdInspectorController.load. It saves an ad id, two result slots and a callback
 * holder between suspensions, and on resume it re-enters load with null arguments and itself.
 */
package dramerex;

import app.core.CallbackHolder;
import app.core.Continuation;
import app.core.ContinuationImpl;

public final class LoadContinuation4 extends ContinuationImpl {
    public final AdInspectorController owner;
    public String adId;
    public int label;
    public Object result;
    public Object result2;
    public CallbackHolder stateHolder;

    public LoadContinuation4(AdInspectorController adInspectorController, Continuation continuation) {
        super(continuation);
        this.owner = adInspectorController;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // The sign bit marks this call as a resume while the lower bits still hold the step.
        this.label |= Integer.MIN_VALUE;
        return AdInspectorController.load(this.owner, null, this);
    }
}
