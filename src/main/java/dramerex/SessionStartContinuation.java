/*
 * Holds the saved state of a suspended SessionStarter.start call. invokeSuspend keeps the resumed
 * value, sets the sign bit of resumeState and re-enters start with a null first argument and
 * itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SessionStartContinuation extends ContinuationImpl {
    public final SessionStarter owner;
    public Object result;
    public int resumeState;

    public SessionStartContinuation(SessionStarter owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.start(null, this);
    }
}
