/*
 * Transition listener that, when the transition starts, passes each non-null target with its own
 * view list to helper.replaceTargets, with null as the third argument. When the transition ends,
 * it passes itself to transition.w.
 */
package app.core;

import androidx.transition.Transition;

import java.util.ArrayList;

public final class TransitionEndAction extends TransitionCallbacks {
    public final TransitionHelper helper;
    public final Object firstTarget;
    public final ArrayList firstViews;
    public final Object secondTarget;
    public final ArrayList secondViews;

    public TransitionEndAction(TransitionHelper helper, Object firstTarget, ArrayList firstViews, Object secondTarget, ArrayList secondViews) {
        this.helper = helper;
        this.firstTarget = firstTarget;
        this.firstViews = firstViews;
        this.secondTarget = secondTarget;
        this.secondViews = secondViews;
    }

    @Override
    public final void onStart(Transition transition) {
        Object target = this.firstTarget;
        TransitionHelper helper = this.helper;
        // The two targets are handled independently: a null one is skipped without affecting the
        // other.
        if (target != null) {
            helper.replaceTargets(target, this.firstViews, null);
        }
        Object target2 = this.secondTarget;
        if (target2 != null) {
            helper.replaceTargets(target2, this.secondViews, null);
        }
    }

    @Override
    public final void onEnd(Transition transition) {
        transition.w(this);
    }
}
