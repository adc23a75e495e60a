/*
 * Continuation for the suspending ResumableCallState.call. On resume it stores the result, sets
 * the sign bit of label, and re-enters call with null for both arguments and itself as the
 * continuation.
 */
package dramerex;

import core.PendingCall;
import core.ProviderHolder3;
import core.SuspendContinuation;

public final class ResumableCall extends SuspendContinuation {
    public int label;
    public Object result;
    public final ResumableCallState owner;
    public PendingCall pendingCall;
    public Object pendingValue;
    public ResumableCallState state;
    public ProviderHolder3 holder;

    public ResumableCall(ResumableCallState resumableCallState, SuspendContinuation completion) {
        super(completion);
        this.owner = resumableCallState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the top bit and leaves the lower bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return ResumableCallState.call(this.owner, null, null, this);
    }
}
