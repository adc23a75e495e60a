/*
 * Continuation for AbstractSessionHandler.runInSession: on resume it stores the value in result
 * and calls runInSession again on its owner with a null request and itself. The state and bridge
 * fields are not used in this class.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class SessionHandlerContinuation extends ContinuationImpl {
    public final AbstractSessionHandler owner;

    public SessionHandlerContinuation(AbstractSessionHandler abstractSessionHandler, Continuation continuation) {
        super(continuation);
        this.owner = abstractSessionHandler;
    }

    public Object state;
    public NativeJsBridge bridge;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the continuation as resumed for the owner's state machine.
        this.label |= Integer.MIN_VALUE;
        return this.owner.runInSession((SessionRequest) null, (Continuation) this);
    }
}
