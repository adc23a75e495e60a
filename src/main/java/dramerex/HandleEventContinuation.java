/*
 * Holds the suspended state of AdQueue.handleEvent: the owner queue, two saved objects, the step
 * counter and the last result. On resume it flags label and calls handleEvent with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class HandleEventContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;

    public int label;
    public final AdQueue owner;
    public Object result;

    public HandleEventContinuation(AdQueue owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return AdQueue.handleEvent(this.owner, this);
    }
}
