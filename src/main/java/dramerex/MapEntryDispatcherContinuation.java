/*
 * Resumes MapEntryDispatcher.dispatchEntries by keeping the resume value in result, setting the
 * sign bit of label and calling dispatchEntries again with null and this object.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class MapEntryDispatcherContinuation extends ru {
    public ViewabilityEvent stateInfo;
    public h11 continuation;
    public Object result;
    public MapEntryDispatcher stage;
    public final MapEntryDispatcher owner;
    public int label;

    public MapEntryDispatcherContinuation(MapEntryDispatcher mapEntryDispatcher, ru continuationImpl) {
        super(continuationImpl);
        this.owner = mapEntryDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // stateInfo and continuation are not read here; only result and label change before the
        // call.
        return this.owner.dispatchEntries(null, this);
    }
}
