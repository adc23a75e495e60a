package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class StateMachineContinuation2 extends ContinuationImpl {
    public final StateMachine owner;
    public int label;
    public Object result;
    public StateMachine pending;

    public StateMachineContinuation2(StateMachine owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return owner.resume(null, null, this);
    }
}
