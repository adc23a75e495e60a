/*
 * Continuation for AdFormat: on resume it stores the incoming value, sets the sign bit of
 * resumeState, and re-enters AdFormat.resume with its owner and itself, so the suspended call can
 * continue.
 */
package dramerex;

import common.BaseContinuation;
import common.CallContext;

public final class AdFormatContinuation extends BaseContinuation {
    public Object result;
    public int resumeState;
    public AdFormat stateOwner;
    public CallContext callerContext;
    public final AdFormat owner;

    public AdFormatContinuation(AdFormat format, BaseContinuation continuation) {
        super(continuation);
        this.owner = format;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return AdFormat.resume(this.owner, this);
    }
}
