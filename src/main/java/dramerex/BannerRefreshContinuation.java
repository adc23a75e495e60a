/*
 * Resumes BannerRefreshController.isReadyToLoad by storing the resume value, setting the sign bit
 * of label and calling isReadyToLoad again with this object.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class BannerRefreshContinuation extends ru {
    public h11 continuation;
    public Object result;
    public BannerRefreshController stage;
    public final BannerRefreshController owner;
    public int label;

    public BannerRefreshContinuation(BannerRefreshController bannerRefreshController, ru continuationImpl) {
        super(continuationImpl);
        this.owner = bannerRefreshController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit changes, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isReadyToLoad(this);
    }
}
