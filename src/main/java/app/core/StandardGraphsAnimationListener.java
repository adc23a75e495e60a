/*
 * Finishes a graph swap when its animation ends, hiding the shrunk view with GONE, since the
 * animation keeps both views visible while it runs.
 */
package app.core;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a StandardGraphsAnimation: only the per-core frequencies stay visible when expanded, only
 * the standard graphs otherwise.
 */
public final class StandardGraphsAnimationListener implements Animation.AnimationListener {
    public final boolean expanded;
    public final View standardGraphs;
    public final View freqsLayout;

    public StandardGraphsAnimationListener(boolean expanded, View standardGraphs, View freqsLayout) {
        this.expanded = expanded;
        this.standardGraphs = standardGraphs;
        this.freqsLayout = freqsLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * setWeights(1) gives the frequencies weight 1 and the graphs 0 when the animation's expanded
     * is true, and the reverse otherwise, so the layout lands exactly on its final split even if
     * the last frame stopped short.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        ((StandardGraphsAnimation) animation).setWeights(1);
        freqsLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        standardGraphs.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
