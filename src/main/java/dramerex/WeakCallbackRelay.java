/*
 * Forwards timeout and retry callbacks to a ViewabilityTracker held only through a WeakReference,
 * so the relay does not keep the tracker alive. Once the tracker has been collected, the next
 * callback unregisters the relay from the ActivityHolder instead.
 */
package dramerex;

import app.core.ContinuationImpl2;
import app.core.TimedCallback;
import app.core.Unit;

import java.lang.ref.WeakReference;

public final class WeakCallbackRelay implements TimedCallback {
    public final ActivityHolder handler;
    public final WeakReference ref;

    public WeakCallbackRelay(WeakReference weakReference, ActivityHolder activityHolder) {
        this.ref = weakReference;
        this.handler = activityHolder;
    }

    /**
     * Returns Unit in both branches, and the tracker's own return value is discarded.
     */
    @Override
    public final Object onTimeout(long j, ContinuationImpl2 continuation) {
        ViewabilityTracker tracker = (ViewabilityTracker) this.ref.get();
        Unit unit = Unit.INSTANCE;
        if (tracker != null) {
            tracker.onTimeout(j, continuation);
            return unit;
        }
        // The tracker was collected, so this relay is no longer needed.
        this.handler.unregister(this);
        return unit;
    }

    /**
     * Follows the same lookup as onTimeout: forward while the tracker exists, otherwise unregister
     * this relay.
     */
    @Override
    public final Object onRetry(long j, ContinuationImpl2 continuation) {
        ViewabilityTracker tracker = (ViewabilityTracker) this.ref.get();
        Unit unit = Unit.INSTANCE;
        if (tracker != null) {
            tracker.onRetry(j, continuation);
            return unit;
        }
        this.handler.unregister(this);
        return unit;
    }
}
