package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Swaps the standard graphs and the per-core frequencies, two weighted children of a vertical
 * LinearLayout: the one shown shrinks while the other grows. When expanded, the frequencies grow.
 * Both are visible while it runs; StandardGraphsAnimationListener hides the shrunk one at the end.
 */
public final class StandardGraphsAnimation extends Animation {
    public final boolean expanded;
    public final View freqsLayout;
    public final View standardGraphs;

    public StandardGraphsAnimation(boolean expanded, View freqsLayout, View standardGraphs) {
        this.expanded = expanded;
        this.freqsLayout = freqsLayout;
        this.standardGraphs = standardGraphs;
        setWeights(0);
        freqsLayout.setVisibility(View.VISIBLE);
        standardGraphs.setVisibility(View.VISIBLE);
    }

    public final void setWeights(float time) {
        float freqs = expanded ? time : 1 - time;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) freqsLayout.getLayoutParams();
        params.weight = freqs;
        freqsLayout.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) standardGraphs.getLayoutParams();
        params.weight = 1 - freqs;
        standardGraphs.setLayoutParams(params);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        setWeights(interpolatedTime);
    }
}
