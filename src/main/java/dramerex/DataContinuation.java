/*
 * Holds the state of a ConfigLoader.load call across suspension. invokeSuspend records the resumed
 * value, sets the top bit of label and calls load again on its owner.
 */
package dramerex;

import app.core.ContextHolder;
import core.ContinuationBase;
import core.LoadCallback;
import core.StateHolder;

public final class DataContinuation extends ContinuationBase {
    public ConfigLoader savedLoader;
    public ContextHolder savedContext;
    public StateHolder savedState;
    public Object result;
    public int label;
    public final ConfigLoader owner;

    public DataContinuation(ConfigLoader owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The callback argument is null, so the only state passed back to load is this object and
        // its saved loader, context and state.
        return this.owner.load((LoadCallback) null, (ContinuationBase) this);
    }
}
