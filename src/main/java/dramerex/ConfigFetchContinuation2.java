/*
 * Holds the suspended state of RateLimiter.fetchConfig and saves a limiter, a String and a
 * ConfigHolder between steps.
 */
package dramerex;

import core.ConfigHolder;
import app.core.ContinuationImpl;

public final class ConfigFetchContinuation2 extends ContinuationImpl {
    public RateLimiter L$0;
    public String L$1;
    public ConfigHolder L$2;
    public int label;
    public final RateLimiter owner;
    public Object result;

    public ConfigFetchContinuation2(RateLimiter owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchConfig with null for both leading arguments and this continuation last.
        return RateLimiter.fetchConfig(this.owner, null, null, this);
    }
}
