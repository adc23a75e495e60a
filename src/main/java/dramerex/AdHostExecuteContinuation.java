/*
 * Resumes AdHost.execute by storing the resumed value and calling execute again with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdHostExecuteContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final AdHost host;
    public AdHost pendingState;

    public AdHostExecuteContinuation(AdHost host, ContinuationImpl continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing with Integer.MIN_VALUE sets the sign bit of label and leaves its low bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return host.execute(this);
    }
}
