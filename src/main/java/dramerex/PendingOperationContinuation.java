/*
 * Resumes PendingOperation.perform. The resumed value is kept in result, label gets its sign bit
 * set, and perform is called again with a null first argument and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class PendingOperationContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final PendingOperation operation;

    public PendingOperationContinuation(PendingOperation pendingOperation, ContinuationImpl continuation) {
        super(continuation);
        this.operation = pendingOperation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.operation.perform(null, this);
    }
}
