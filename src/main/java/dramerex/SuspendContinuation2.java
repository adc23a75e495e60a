/*
 * Keeps the resume state for TaskCoordinator.awaitCompletion; invokeSuspend stores the result,
 * sets the sign bit of labelBits and calls awaitCompletion again with this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public final TaskCoordinator coordinator;
    public Object result;
    public int labelBits;

    public SuspendContinuation2(TaskCoordinator coordinator, ContinuationImpl continuation) {
        super(continuation);
        this.coordinator = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.coordinator.awaitCompletion(this);
    }
}
