/*
 * Saves the state of a suspended AdQueue.process call (the resume value, a state label, a
 * RequestHandle and an AdQueue local) and resumes by calling process again with itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.RequestHandle;

public final class AdQueueContinuation4 extends ContinuationImpl {
    public Object result;
    public int label;
    public RequestHandle requestRef;
    public AdQueue temp1;
    public final AdQueue ownerRef;

    public AdQueueContinuation4(AdQueue adQueue, ContinuationImpl completion) {
        super(completion);
        this.ownerRef = adQueue;
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdQueue.process(this.ownerRef, this);
    }
}
