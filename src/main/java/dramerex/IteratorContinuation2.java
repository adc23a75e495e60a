/*
 * Holds the suspended state of AdQueue.iterate and saves a queue and an Iterator between steps.
 * invokeSuspend records the result, flags label and re-enters iterate on the owner.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Iterator;

public final class IteratorContinuation2 extends ContinuationImpl {
    public AdQueue L$0;
    public Iterator L$1;
    public int label;
    public final AdQueue owner;
    public Object result;

    public IteratorContinuation2(AdQueue owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return this.owner.iterate(this);
    }
}
