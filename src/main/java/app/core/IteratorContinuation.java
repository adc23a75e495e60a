/*
 * Continuation frame that keeps an iterator, the last resumed result and a label for
 * AppUtils.iterateSuspend.
 */
package app.core;

import java.util.Iterator;

public final class IteratorContinuation extends SuspendFrame
{
    public Iterator iterator;
    public Object result;
    public int label;

    public IteratorContinuation(final Resumable continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the top bit of label while keeping its lower bits, then hands this frame back to
        // iterateSuspend.
        this.label |= Integer.MIN_VALUE;
        return AppUtils.iterateSuspend(null, this);
    }
}
