/*
 * Continuation for AdInspectorController: on resume it stores the incoming value, sets the sign
 * bit of stateIndex, and calls the owner's tryReserveLogBytes again with zero and itself, so the
 * suspended call continues from there.
 */
package dramerex;

import common.BaseContinuation;
import common.CallContext;

public final class AdInspectorContinuation extends BaseContinuation {
    public Object result;
    public int stateIndex;
    public final AdInspectorController owner;
    public AdInspectorController previousOwner;
    public CallContext callerContext;
    public int resumeState;

    public AdInspectorContinuation(AdInspectorController controller, BaseContinuation cont) {
        super(cont);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateIndex |= Integer.MIN_VALUE;
        return this.owner.tryReserveLogBytes(0, this);
    }
}
