/*
 * Saves the state of RequestThrottler.load across a suspension. The throttler, key, lock handle
 * and step label stay in these fields between resumes.
 */
package dramerex;

import core.LockHandle;
import core.SuspendContinuation;

public final class KeyedLoadContinuation extends SuspendContinuation {
    public RequestThrottler throttler;
    public String key;
    public LockHandle lock;
    public Object result;
    public int label;
    public final RequestThrottler owner;

    public KeyedLoadContinuation(final RequestThrottler owner, final SuspendContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label and leaves its lower bits unchanged before re-entering load
        // with this object.
        this.label |= Integer.MIN_VALUE;
        return RequestThrottler.load(owner, null, this);
    }
}
