/*
 * Continuation for OverlayController.runStep. It saves controller state across suspensions, and on
 * resume it stores the result and re-enters runStep with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class StateContinuation3 extends ContinuationImpl {
    public final OverlayController owner;
    public int label;
    public Object result;
    public OverlayController state;

    public StateContinuation3(OverlayController overlayController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = overlayController;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resume; the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return OverlayController.runStep(this.owner, this);
    }
}
