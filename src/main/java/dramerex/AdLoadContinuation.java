/*
 * Holds the suspended state of AdScope.loadAd: the owner, a saved scope in L$0, the step counter
 * in label and the last result. On resume it re-enters loadAd with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdLoadContinuation extends ContinuationImpl {
    public AdScope L$0;
    public int label;
    public final AdScope owner;
    public Object result;

    public AdLoadContinuation(AdScope owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        // The sign bit is OR-ed in, so the step number in the low bits is kept.
        this.label |= Integer.MIN_VALUE;
        return AdScope.loadAd(this.owner, this);
    }
}
