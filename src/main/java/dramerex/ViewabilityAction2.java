/*
 * Runs one of five viewability-tracker actions for an activity, chosen by kind, on the
 * ViewabilityTracker passed to invoke. Every branch does nothing unless the tracker's config
 * enables activity-lifecycle viewability, and every branch returns UnitResult.INSTANCE.
 */
package dramerex;

import android.app.Activity;

import common.LambdaBase;
import common.UnaryFunction;
import common.UnitResult;

public final class ViewabilityAction2 extends LambdaBase implements UnaryFunction {
    public final int kind;
    public final Activity activity;

    public ViewabilityAction2(final Activity activity, final int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            // Kind 1 and any kind outside 0 to 3 share this body: window visibility is updated
            // with 4 before the check starts.
            default: {
                // The argument is cast without a check, so anything other than a
                // ViewabilityTracker throws a ClassCastException.
                final ViewabilityTracker viewabilityTracker = (ViewabilityTracker)o;
                if (viewabilityTracker.config.isViewabilityActivityLifecycleEnabled()) {
                    viewabilityTracker.updateWindowVisibility(this.activity, 4);
                    viewabilityTracker.startCheck(4);
                }
                return UnitResult.INSTANCE;
            }
            // Kinds 2 and 3 are identical, updating window visibility with 0 rather than 4.
            case 3: {
                final ViewabilityTracker viewabilityTracker2 = (ViewabilityTracker)o;
                if (viewabilityTracker2.config.isViewabilityActivityLifecycleEnabled()) {
                    viewabilityTracker2.updateWindowVisibility(this.activity, 0);
                    viewabilityTracker2.startCheck(4);
                }
                return UnitResult.INSTANCE;
            }
            case 2: {
                final ViewabilityTracker viewabilityTracker3 = (ViewabilityTracker)o;
                if (viewabilityTracker3.config.isViewabilityActivityLifecycleEnabled()) {
                    viewabilityTracker3.updateWindowVisibility(this.activity, 0);
                    viewabilityTracker3.startCheck(4);
                }
                return UnitResult.INSTANCE;
            }
            case 1: {
                final ViewabilityTracker viewabilityTracker4 = (ViewabilityTracker)o;
                if (viewabilityTracker4.config.isViewabilityActivityLifecycleEnabled()) {
                    viewabilityTracker4.updateWindowVisibility(this.activity, 4);
                    viewabilityTracker4.startCheck(4);
                }
                return UnitResult.INSTANCE;
            }
            // Kind 0 leaves window visibility untouched and only starts the check, still with 4,
            // so a caller that needs the activity's visibility recorded must use another kind.
            case 0: {
                final ViewabilityTracker viewabilityTracker5 = (ViewabilityTracker)o;
                if (viewabilityTracker5.config.isViewabilityActivityLifecycleEnabled()) {
                    viewabilityTracker5.startCheck(4);
                }
                return UnitResult.INSTANCE;
            }
        }
    }
}
