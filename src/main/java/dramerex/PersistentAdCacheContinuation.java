package dramerex;

import app.core.ContinuationImpl;
import app.core.StateHolder;

public final class PersistentAdCacheContinuation extends ContinuationImpl {
    public PersistentAdCache ownerCopy;
    public StateHolder continuation;
    public Object result;
    public int state;
    public final PersistentAdCache owner;

    public PersistentAdCacheContinuation(PersistentAdCache cache, ContinuationImpl completion) {
        super(completion);
        this.owner = cache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as being resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.adXmlFetcher(this);
    }
}
