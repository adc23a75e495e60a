/*
 * Resume point for AdSignalsLoader.buildSignals: it stores the incoming result, sets the top bit
 * of resultFlags, then calls the static buildSignals again with the owning loader and this
 * continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class BuildSignalsContinuation extends ContinuationImpl {
    public Object result;

    public int resultFlags;
    public final AdSignalsLoader owner;

    public BuildSignalsContinuation(AdSignalsLoader adSignalsLoader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = adSignalsLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        resultFlags |= Integer.MIN_VALUE;
        return AdSignalsLoader.buildSignals(this.owner, this);
    }


}
