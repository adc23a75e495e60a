/*
 * Resume point for AnalyticsIdentityProvider.fetchIdentity: two strings and a delegate are saved
 * across suspensions. On resume it stores the result, sets the top bit of resultFlags and
 * re-enters fetchIdentity with this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class FetchIdentityContinuation extends ContinuationImpl {
    public String firstString;
    public AnalyticsIdentityProvider delegate;
    public String secondString;
    public Object result;
    public int resultFlags;
    public final AnalyticsIdentityProvider owner;

    public FetchIdentityContinuation(AnalyticsIdentityProvider analyticsIdentityProvider, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = analyticsIdentityProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.fetchIdentity(this);
    }

}
