/*
 * Holds the saved state of a suspended GmsgDispatcher.collect call, with key and format fields. On
 * resume it records the value, sets the sign bit of resumeState and calls the static collect with
 * owner, two nulls and itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SignalFormat;

public final class SignalCollectContinuation extends ContinuationImpl {
    public final GmsgDispatcher owner;
    public SignalFormat format;
    public Object result;
    public String key;
    public int resumeState;

    public SignalCollectContinuation(GmsgDispatcher owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return GmsgDispatcher.collect(this.owner, null, null, this);
    }
}
