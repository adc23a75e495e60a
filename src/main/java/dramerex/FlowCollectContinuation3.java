/*
 * Holds the saved state of a suspended AdPreloadManager.countAds call, with iterator and index
 * fields. On resume it stores the value, flags resumeState with the sign bit and re-enters
 * countAds(null, this).
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Iterator;

public final class FlowCollectContinuation3 extends ContinuationImpl {
    public Iterator iterator;
    public int index;
    public final AdPreloadManager owner;
    public Object result;
    public int resumeState;

    public FlowCollectContinuation3(AdPreloadManager owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.countAds(null, this);
    }
}
