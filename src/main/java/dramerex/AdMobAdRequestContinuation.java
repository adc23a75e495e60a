/*
 * Resumes AdMobAdRequest.load by storing the value it was resumed with, setting the sign bit of
 * label and calling load again with this object.
 */
package dramerex;

import app.core.ru;

public final class AdMobAdRequestContinuation extends ru {
    public Object result;
    public final AdMobAdRequest owner;
    public int label;

    public AdMobAdRequestContinuation(AdMobAdRequest adMobAdRequest, ru continuationImpl) {
        super(continuationImpl);
        this.owner = adMobAdRequest;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets only the sign bit, so a label of 2 becomes 0x80000002 and its low bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(false, this);
    }
}
