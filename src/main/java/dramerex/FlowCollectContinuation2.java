/*
 * Suspension frame for AdViewLauncher.emit. On resume it stores the value in result and sets the
 * sign bit of label, then re-enters emit with a null first argument and this frame; L$0 carries an
 * EmitState across the suspension.
 */
package dramerex;

import app.core.SuspendFrame;

public final class FlowCollectContinuation2 extends SuspendFrame {
    public EmitState L$0;
    public int label;
    public final AdViewLauncher this$0;
    public Object result;

    public FlowCollectContinuation2(AdViewLauncher adViewLauncher, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = adViewLauncher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
