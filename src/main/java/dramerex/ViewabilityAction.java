/*
 * One-argument callback applied to a ViewabilityTracker. Action 0 binds the stored activity and
 * then sets the tracker's state to 4; any other action only sets the state. Both do nothing when
 * the tracker's job is no longer active.
 */
package dramerex;

import android.app.Activity;
import android.os.Bundle;

import app.core.Function1;
import app.core.LambdaBase;
import app.core.Unit;

public final class ViewabilityAction extends LambdaBase implements Function1 {
    public final int action;
    public final Activity activity;
    public final Bundle bundle;

    public ViewabilityAction(Activity activity, Bundle bundle, int action) {
        super(1);
        this.action = action;
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0: {
                // The argument must be a ViewabilityTracker, or the cast throws
                // ClassCastException.
                ViewabilityTracker viewabilityTracker = (ViewabilityTracker) obj;
                // An inactive job means the tracker is left unchanged and the call still returns
                // Unit.
                if (viewabilityTracker.job.isActive()) {
                    viewabilityTracker.bindActivity(this.activity, 0);
                    viewabilityTracker.updateState(4);
                }
                return Unit.INSTANCE;
            }
            default: {
                ViewabilityTracker viewabilityTracker = (ViewabilityTracker) obj;
                // Any action other than 0 takes this branch and does not bind the activity.
                if (viewabilityTracker.job.isActive()) {
                    viewabilityTracker.updateState(4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
