/*
 * Listens to a pane's FadeAnimation and, when it ends, sets the pane's LinearLayout weight to its
 * final value; start and repeat events are ignored.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Ends a FadeAnimation of a details pane with its exact weight: 0 when collapsed, 1 when open.
 */
public final class DetailsAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final boolean collapse;

    public DetailsAnimationListener(View view, boolean collapse) {
        this.view = view;
        this.collapse = collapse;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // setLayoutParams is called again after the weight changes so the parent lays the pane out
        // anew; the cast throws ClassCastException if the view's params are not
        // LinearLayout.LayoutParams.
        params.weight = collapse ? 0.0f : 1.0f;
        view.setLayoutParams(params);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
