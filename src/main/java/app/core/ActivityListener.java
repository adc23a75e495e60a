/*
 * Pairs an activity with a consumer of ActivityState and keeps the last state that consumer was
 * handed.
 */
package app.core;

import android.app.Activity;

import java.util.function.Consumer;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's activity-state role.
public final class ActivityListener {
    /**
     * Fixed at construction.
     */
    public final Activity activity;
    /** The last state passed to settings. */
    public ActivityState callback;
    public final Consumer<ActivityState> settings;

    public ActivityListener(Activity activity, Consumer<ActivityState> settings) {
        this.activity = activity;
        this.settings = settings;
    }
}
