/*
 * Holds the state of ThresholdTracker.checkThreshold between suspensions, including two
 * AdLoadErrorHandler slots that this class never assigns. When resumed, invokeSuspend stores the
 * value, sets the sign bit of resultState and re-enters checkThreshold with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ThresholdCheckContinuation extends ContinuationImpl {
    public AdLoadErrorHandler currentTrace;
    public final ThresholdTracker owner;
    public AdLoadErrorHandler previousTrace;
    public Object result;
    public int resultState;
    public ThresholdTracker tracker;

    public ThresholdCheckContinuation(ThresholdTracker thresholdTracker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = thresholdTracker;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.checkThreshold(this);
    }
}
