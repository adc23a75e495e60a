/*
 * Suspension frame for PollOwner.poll. invokeSuspend records the resumed value in input and calls
 * poll again with this frame.
 */
package dramerex;

import core.SuspendFrame;

public final class PollContinuation extends SuspendFrame {
    public final PollOwner delegate;
    public PollOwner owner;
    public Object input;
    public int label;

    public PollContinuation(PollOwner pollOwner, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.delegate = pollOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Label 1 becomes -2147483647; its low bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.delegate.poll(this);
    }
}
