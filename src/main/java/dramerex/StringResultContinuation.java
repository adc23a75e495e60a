/*
 * Keeps the state of a suspended MraidMessageHandler.handleMessage call, saving a text value and
 * the resume point. On resume, invokeSuspend stores the result and calls handleMessage again with
 * null arguments, so the handler must restore its inputs from this continuation.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class StringResultContinuation extends ContinuationImpl {
    public String text;
    public Object result;
    public int label;
    public final MraidMessageHandler owner;

    public StringResultContinuation(MraidMessageHandler mraidMessageHandler, Continuation continuation) {
        super(continuation);
        this.owner = mraidMessageHandler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed.
        label |= 0x80000000;
        // Only this continuation carries real state in the resumed call, since both other
        // arguments are null.
        return owner.handleMessage(null, null, this);
    }
}
