/*
 * Resumes ConfigLoader.fetchAndParseCld. It saves the resumed value, sets the sign bit of label
 * and calls the method again with a null request and this object, whose request field can hold the
 * request between suspensions.
 */
package dramerex;

import app.core.ConfigRequest;
import app.core.ContinuationImpl;

public final class CldFetchContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final ConfigLoader loader;
    public ConfigRequest request;
    public ConfigLoader pendingState;

    public CldFetchContinuation(ConfigLoader configLoader, ContinuationImpl continuation) {
        super(continuation);
        this.loader = configLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return loader.fetchAndParseCld((ConfigRequest) null, (ContinuationImpl) this);
    }
}
