/*
 * Holds the suspended state of PersistentAdCache.getCachedCount. On resume it stores the result,
 * sets the sign bit of resultFlags and re-enters that method with a null request and key, handing
 * over this object instead.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ProviderContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public PersistentAdCache provider;
    public final PersistentAdCache outerProvider;
    public AdFormat2 request;
    public String requestKey;

    public ProviderContinuation(PersistentAdCache cache, ContinuationImpl continuation) {
        super(continuation);
        this.outerProvider = cache;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.outerProvider.getCachedCount((AdFormat2) null, (String) null, (ContinuationImpl) this);
    }
}
