/*
 * Holds the static start-up step that every activity runs.
 */
package app.core;

import android.app.Activity;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Start-up of the app's activities.
 */
public final class ActivityHelper {
    /**
     * Only static members; never instantiated.
     */
    private ActivityHelper() {
    }

    /**
     * Counts the activity among the open ones (lib3c_activity_control), which a theme or language
     * change recreates; the activity removes itself in onDestroy.
     */
    public static void initActivity(Activity activity) {
        lib3c_activity_control.instance.openActivities.add(activity);
    }
}
