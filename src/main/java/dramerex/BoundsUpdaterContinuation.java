/*
 * Resumes BoundsUpdater.getLastBounds by recording the resume value, setting the sign bit of label
 * and calling getLastBounds again with this object.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class BoundsUpdaterContinuation extends ru {
    public h11 continuation;
    public Object result;
    public BoundsUpdater stage;
    public final BoundsUpdater owner;
    public int label;

    public BoundsUpdaterContinuation(BoundsUpdater boundsUpdater, ru continuationImpl) {
        super(continuationImpl);
        this.owner = boundsUpdater;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The owner is fixed at construction, so every resume returns to the same updater.
        return this.owner.getLastBounds(this);
    }
}
