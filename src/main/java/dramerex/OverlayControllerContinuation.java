/*
 * Continuation for OverlayController: on resume it stores the incoming value, sets the sign bit of
 * resumeState, and calls OverlayController.addView again with the owner, a null view and itself.
 */
package dramerex;

import android.view.View;

import common.BaseContinuation;
import common.CallContext;

public final class OverlayControllerContinuation extends BaseContinuation {
    public Object result;
    public int resumeState;
    public final OverlayController owner;
    public View view;
    public OverlayController previousOwner;
    public CallContext callerContext;

    public OverlayControllerContinuation(OverlayController continuation, BaseContinuation cont) {
        super(cont);
        this.owner = continuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return OverlayController.addView(this.owner, null, this);
    }
}
