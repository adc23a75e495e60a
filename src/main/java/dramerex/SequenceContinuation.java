/*
 * Suspension frame for AbstractSessionHandler.runSequence, with two untyped slots, first and
 * second, for values kept across a suspension. Resuming stores the value in input and re-runs
 * runSequence with this frame.
 */
package dramerex;

import core.SuspendFrame;

public final class SequenceContinuation extends SuspendFrame {
    public final AbstractSessionHandler delegate;
    public Object first;
    public Object second;
    public int label;
    public Object input;

    public SequenceContinuation(AbstractSessionHandler abstractSessionHandler, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.delegate = abstractSessionHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit of label without touching the step bits.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.runSequence(this);
    }
}
