/*
 * Holds the saved state of a suspended AdLoadCoordinator.fetchAndCache call. On resume it stores
 * the incoming value, marks resumeState and re-enters fetchAndCache with two null arguments and
 * this object as the continuation.
 */
package dramerex;

import app.core.AdFormatInfo;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.SessionState;

public final class AdLoadContinuation4 extends ContinuationImpl {
    public AdFormatInfo adFormat;
    public AdLoadCoordinator adUnit;
    public AdLoadOptions adRequest;
    public final AdLoadCoordinator owner;
    public SessionState sessionConfig;
    public LoadListener listener;
    public Object result;
    public int resumeState;

    public AdLoadContinuation4(AdLoadCoordinator owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits, so a resumeState of 2 becomes 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.fetchAndCache(null, null, this);
    }
}
