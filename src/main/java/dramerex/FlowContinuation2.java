/*
 * Keeps the state of AdPreloadManager.refillNativeAds across a suspension, including the pending
 * value and delay; invokeSuspend records the delivered result, sets the sign bit of label and
 * re-enters refillNativeAds.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class FlowContinuation2
extends ru {
    public AdPreloadManager preloadManager;
    public h11 current;
    public Object pending;
    public int label;
    public long delayMillis;
    public Object result;
    public final AdPreloadManager owner;

    public FlowContinuation2(AdPreloadManager owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdPreloadManager.refillNativeAds(this.owner, 0L, this);
    }
}
