/*
 * Holds the resume data for AdSession.resume, namely the owning session, the value it was resumed
 * with and a state word. invokeSuspend hands the continuation back to AdSession.resume so that
 * call carries on from this object.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.StateHolder;

import java.io.Closeable;

public final class AdSessionContinuation extends ContinuationImpl {
    public AdSession ownerCopy;
    public String key;
    public ExpandableSession stream;
    public Closeable closeable;
    public BaseAdClientImpl reader;
    public StateHolder continuation;
    public Object result;
    public int state;
    public final AdSession owner;

    public AdSessionContinuation(AdSession session, ContinuationImpl completion) {
        super(completion);
        this.owner = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws WrappedThrowableException {
        // The result is stored first. The OR below sets only the sign bit, so a state of 2 becomes
        // 0x80000002 and the low bits are kept.
        this.result = obj;
        // Flags the state machine as being resumed
        this.state |= Integer.MIN_VALUE;
        return AdSession.resume(this.owner, null, null, 0L, this);
    }
}
