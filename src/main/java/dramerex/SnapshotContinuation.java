/*
 * Holds the suspended state of AdSignalsLoader.getSnapshot so that method can be resumed with a
 * delivered value.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ScopeHolder;

public final class SnapshotContinuation extends ContinuationImpl {
    public AdSignalsLoader loader;
    public ScopeHolder stateHolder;
    public int label;
    public Object result;
    public final AdSignalsLoader outer;

    public SnapshotContinuation(AdSignalsLoader adSignalsLoader, ContinuationImpl continuation) {
        super(continuation);
        this.outer = adSignalsLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters getSnapshot with this object, so the call continues from the label saved with
        // its sign bit set.
        return AdSignalsLoader.getSnapshot(this.outer, this);
    }
}
