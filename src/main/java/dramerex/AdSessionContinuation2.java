/*
 * Holds the saved state of a suspended AdSessionHandler.execute call. invokeSuspend stores the
 * resumed value, sets the sign bit of resumeState and calls the static execute with owner and this
 * object.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SessionState;

public final class AdSessionContinuation2 extends ContinuationImpl {
    public final AdSessionHandler owner;
    public Object result;
    public int resumeState;
    public SessionState state;
    public AdSessionHandler handler;

    public AdSessionContinuation2(AdSessionHandler owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return AdSessionHandler.execute(this.owner, this);
    }
}
