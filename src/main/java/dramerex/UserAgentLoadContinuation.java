/*
 * Holds the state for resuming the static UserAgentProvider.load. On resume it saves the value,
 * sets the sign bit of label and calls load with the provider, two nulls and itself. The
 * pendingState, userAgentResult and lockHandle fields can hold that call's state between
 * suspensions.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class UserAgentLoadContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final UserAgentProvider provider;

    public UserAgentProvider pendingState;
    public UserAgentResult userAgentResult;
    public LockHandle lockHandle;

    public UserAgentLoadContinuation(UserAgentProvider provider, ContinuationImpl continuation) {
        super(continuation);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return UserAgentProvider.load(this.provider, null, null, this);
    }
}
