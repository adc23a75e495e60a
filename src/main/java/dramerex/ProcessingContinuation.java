/*
 * Continuation for RequestProcessor.process. It keeps processor and callback state between
 * suspensions, and on resume it re-enters process with itself.
 */
package dramerex;

import app.core.CallbackHolder;
import app.core.ContinuationImpl;

public final class ProcessingContinuation extends ContinuationImpl {
    public final RequestProcessor owner;
    public int label;
    public Object result;
    public RequestProcessor processorState;
    public CallbackHolder callbackState;

    public ProcessingContinuation(RequestProcessor requestProcessor, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = requestProcessor;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label to flag a resume while keeping the step number in the lower
        // bits.
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(this);
    }
}
