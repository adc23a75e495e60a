/*
 * Resumes a suspended BannerRefreshController.reset call: it stores the value it is resumed with,
 * flags the label, and re-enters reset with itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.RequestState;

public final class BannerResetContinuation extends ContinuationImpl {
    public BannerRefreshController stateHolder;
    public RequestState source;
    public Object result;
    public int label;
    public final BannerRefreshController owner;

    public BannerResetContinuation(BannerRefreshController bannerRefreshController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = bannerRefreshController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this as a resumption, so reset can tell its own saved
        // continuation apart from a fresh caller's.
        this.label |= Integer.MIN_VALUE;
        return this.owner.reset(this);
    }
}
