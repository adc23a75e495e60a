/*
 * Saves a suspended ConfigLoader.shouldFetch call, with a saved loader slot, the resume value and
 * the label, and resumes by calling shouldFetch with the fixed loader and itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ShouldFetchContinuation extends ContinuationImpl {
    public ConfigLoader savedLoader;
    public Object result;
    public int label;
    public final ConfigLoader loader;

    public ShouldFetchContinuation(ConfigLoader loader, ContinuationImpl completion) {
        super(completion);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConfigLoader.shouldFetch(this.loader, this);
    }
}
