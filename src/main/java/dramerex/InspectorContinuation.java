/*
 * Resumption state for AdInspectorController.loadStoredSettings. It keeps a lock and the
 * controller across a suspension, and invokeSuspend records the result, sets the label's top bit
 * and calls loadStoredSettings again.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SuspendLock;

public final class InspectorContinuation extends ContinuationImpl {
    public final AdInspectorController ownerRef;

    public Object result;
    public int label;
    public SuspendLock lock;
    public AdInspectorController owner;

    public InspectorContinuation(AdInspectorController this$0, ContinuationImpl $completion) {
        super($completion);
        this.ownerRef = this$0;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return AdInspectorController.loadStoredSettings(this.ownerRef, this);
    }
}
