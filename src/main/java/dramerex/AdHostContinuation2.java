/*
 * Keeps AdHost.render's host and controller across a suspension; invokeSuspend stores the resumed
 * value and calls render again with a null controller and this object, returning whatever render
 * returns.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdHostContinuation2 extends ContinuationImpl {
    public AdHost host;
    public AdViewController controller;
    public Object result;
    public int label;
    public final AdHost owner;

    public AdHostContinuation2(AdHost owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed.
        label |= 0x80000000;
        return AdHost.render(owner, (AdViewController) null, (ContinuationImpl) this);
    }
}
