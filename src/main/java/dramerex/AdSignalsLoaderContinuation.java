/*
 * Resumes AdSignalsLoader.getOrCreateResult by keeping the resume value in result, setting the
 * sign bit of label and calling that method again with this object.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class AdSignalsLoaderContinuation extends ru {
    public Object firstResult;
    public h11 continuation;
    public Object result;
    public AdSignalsLoader stage;
    public final AdSignalsLoader owner;
    public int label;

    public AdSignalsLoaderContinuation(AdSignalsLoader adSignalsLoader, ru continuationImpl) {
        super(continuationImpl);
        this.owner = adSignalsLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR adds only the sign bit; any lower bits of label stay as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getOrCreateResult(this);
    }
}
