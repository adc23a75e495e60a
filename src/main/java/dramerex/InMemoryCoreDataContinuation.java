/*
 * Stores the resume value and state label of a suspended InMemoryCoreDataProvider.loadCoreData
 * call, and resumes it by calling loadCoreData again with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class InMemoryCoreDataContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final InMemoryCoreDataProvider owner;

    public InMemoryCoreDataContinuation(InMemoryCoreDataProvider provider, ContinuationImpl completion) {
        super(completion);
        this.owner = provider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCoreData(this);
    }
}
