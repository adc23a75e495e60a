/*
 * Animates a pane's layout weight frame by frame and needs the view to sit in a LinearLayout.
 * DetailsAnimationListener sets the final weight once it ends.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Folds a details pane of a vertical LinearLayout down to its header (weight 1 to 0) when
 * collapse, or opens it again (0 to 1), fading its content meanwhile.
 */
public final class FadeAnimation extends Animation {
    public final View view;
    public final boolean collapse;

    public FadeAnimation(View view, boolean collapse) {
        this.view = view;
        this.collapse = collapse;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs from 0 to 1; collapsing reverses it, so at 0.25 the weight is 0.75
        // when collapsing and 0.25 when opening.
        float weight = collapse ? 1 - interpolatedTime : interpolatedTime;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
        // Alpha goes from 1 at weight 1 to 0.5 at weight 0, so weight 0.75 gives 0.875 and a
        // collapsed pane stays half visible.
        t.setAlpha(0.5f + weight / 2);
    }
}
