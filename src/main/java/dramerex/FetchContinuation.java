/*
 * Resumption state for AbstractAdLoader.loadAd. invokeSuspend records the value it is resumed
 * with, sets the sign bit of suspendState and calls loadAd again with itself, leaving its public
 * fields for the loader to use.
 */
package dramerex;

import core.ContinuationBase;

public final class FetchContinuation extends ContinuationBase {
    public AbstractAdLoader loader;
    public AdLoadErrorHandler first;
    public AdLoadErrorHandler second;
    public Object result;
    public final AbstractAdLoader owner;
    public int suspendState;

    public FetchContinuation(AbstractAdLoader abstractAdLoader, ContinuationBase continuation) {

        super(continuation);

        this.owner = abstractAdLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.loadAd(this);
    }
}
