/*
 * Holds the suspended state of BoundsUpdater.updateBounds so that method can be resumed with a
 * delivered value.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ScopeHolder;

public final class UpdateBoundsContinuation extends ContinuationImpl {
    public BoundsUpdater updater;
    public ViewabilityEvent stateHolder;
    public ScopeHolder coroutineScope;
    public int label;
    public Object result;
    public final BoundsUpdater outer;

    public UpdateBoundsContinuation(BoundsUpdater boundsUpdater, ContinuationImpl continuation) {
        super(continuation);
        this.outer = boundsUpdater;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters updateBounds with this object so it continues from the saved label; null fills
        // the middle argument on resumption.
        return BoundsUpdater.updateBounds(this.outer, null, this);
    }
}
