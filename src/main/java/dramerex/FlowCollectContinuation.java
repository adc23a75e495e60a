/*
 * Holds the saved state of a suspended AdPreloadManager.preloadAdsIfStale call. On resume it
 * stores the result, sets the high bit of suspendState, and calls that method again with itself as
 * the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.PreloadState;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final AdPreloadManager flowCollector;
    public Object stateValue;
    public AdPreloadManager stateSource;
    public PreloadState continuationSource;
    public Object resultValue;
    public int suspendState;
    public long resumeTime;

    public FlowCollectContinuation(AdPreloadManager flowCollector, ContinuationImpl continuation) {
        super(continuation);
        this.flowCollector = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // Setting the high bit marks this continuation as resumed before control goes back to
        // preloadAdsIfStale.
        this.suspendState |= 0x80000000;
        return AdPreloadManager.preloadAdsIfStale(this.flowCollector, 0L, this);
    }
}
