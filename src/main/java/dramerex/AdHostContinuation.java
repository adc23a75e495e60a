/*
 * Continuation for AdHost.load: when resumed it stores the value in result, sets the sign bit of
 * label and calls AdHost.load again with its owner and itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdHostContinuation extends ContinuationImpl {
    public final AdHost owner;

    public AdHostContinuation(AdHost adHost, ContinuationImpl completion) {
        super(completion);
        this.owner = adHost;
    }

    public Object result;
    public AdHost host;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdHost.load(this.owner, this);
    }
}
