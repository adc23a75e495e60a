/*
 * Resumes RateLimiter.getDelay by storing the resume value, setting the sign bit of label and
 * calling getDelay with the owner, two nulls and this object.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class RateLimiterContinuation extends ru {
    public h11 continuation;
    public Object result;
    public RateLimiter stage;
    public String key;
    public final RateLimiter owner;
    public int label;

    public RateLimiterContinuation(RateLimiter rateLimiter, ru continuationImpl) {
        super(continuationImpl);
        this.owner = rateLimiter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // key is not passed on; only this object carries state into getDelay.
        return RateLimiter.getDelay(this.owner, null, null, this);
    }
}
