/*
 * Continuation for AdInspectorController.collectIfEnabled. It keeps the step label and saved state
 * between suspensions, and on resume it stores the result and calls that method again with itself.
 */
package dramerex;

import app.core.CallbackHolder;
import app.core.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public final AdInspectorController owner;
    public AdInspectorController state;
    public int label;
    public Object result;
    public CallbackHolder stateHolder;

    public CollectContinuation(AdInspectorController adInspectorController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = adInspectorController;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping the lower bits, so the re-entered call can tell
        // a resume apart from a first call.
        this.label |= Integer.MIN_VALUE;
        return AdInspectorController.collectIfEnabled(this.owner, this);
    }
}
