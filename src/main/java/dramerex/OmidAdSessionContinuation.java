package dramerex;

import app.core.ContinuationImpl;
import app.core.StateHolder;

public final class OmidAdSessionContinuation extends ContinuationImpl {
    public OmidAdSession ownerCopy;
    public StateHolder continuation;
    public Object result;
    public int state;
    public final OmidAdSession owner;

    public OmidAdSessionContinuation(OmidAdSession session, ContinuationImpl completion) {
        super(completion);
        this.owner = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as being resumed
        this.state |= Integer.MIN_VALUE;
        return OmidAdSession.resume(this.owner, this);
    }
}
