/*
 * Saves the state of MulticallSession.markEmptyResult across a suspension. It holds the session,
 * the AdConfiguration being handled and a lock handle between resumes.
 */
package dramerex;

import core.LockHandle;
import core.SuspendContinuation;

public final class RequestContinuation extends SuspendContinuation {
    public MulticallSession session;
    public AdConfiguration adConfiguration;
    public LockHandle lock;
    public Object result;
    public int label;
    public final MulticallSession owner;

    public RequestContinuation(final MulticallSession owner, final SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves the lower bits as they were; the configuration
        // argument passed next is null.
        this.label |= Integer.MIN_VALUE;
        return owner.markEmptyResult((AdConfiguration) null, (SuspendContinuation) this);
    }
}
