/*
 * Resumes a suspended MulticallSession.initialize call: it records the resume value, flags the
 * label, and re-enters initialize with a null transaction and itself. The other fields hold values
 * kept across the suspension.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.RequestState;

public final class MulticallInitContinuation extends ContinuationImpl {
    public MulticallSession session;
    public ServerTransaction request;
    public RequestState state;
    public Object result;
    public int label;
    public final MulticallSession owner;

    public MulticallInitContinuation(MulticallSession multicallSession, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = multicallSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.initialize((ServerTransaction) null, (ContinuationImpl) this);
    }
}
