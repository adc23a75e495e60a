package dramerex;

import app.core.ContinuationImpl;
import app.core.StateHolder;

public final class OwnerContinuation extends ContinuationImpl {
    public AdInspectorController ownerCopy;
    public StateHolder continuation;
    public Object result;
    public int state;
    public final AdInspectorController owner;

    public OwnerContinuation(AdInspectorController controller, ContinuationImpl completion) {
        super(completion);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the state machine as being resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.start(this);
    }
}
