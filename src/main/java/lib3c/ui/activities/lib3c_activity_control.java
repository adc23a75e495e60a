/*
 * Holds one shared instance with two synchronized sets of activities, and static methods that act
 * on it. onActivityStopped drops an activity from the started set. recreateAll walks a snapshot of
 * the open set and recreates each activity that is not finishing. activeActivities is a read-only
 * live view of the started set, so readers see later removals but cannot change the set.
 */
package lib3c.ui.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of the app's activities: those created and not yet destroyed (open) and those
 * started and not yet stopped, so that a theme or language change can recreate them all.
 */
public final class lib3c_activity_control {
    /**
     * The only instance; the static methods and activeActivities all use its sets.
     */
    public static final lib3c_activity_control instance = new lib3c_activity_control();

    /** Activities created and not yet destroyed. */
    public final Set<Activity> openActivities = Collections.synchronizedSet(new HashSet<>());

    /** Activities started and not yet stopped. */
    public final Set<Activity> startedActivities = Collections.synchronizedSet(new HashSet<>());

    /** The started activities, as seen from outside. */
    public static final Set<Activity> activeActivities = Collections.unmodifiableSet(instance.startedActivities);

    public static void onActivityStopped(Activity activity) {
        // Removing an activity that is not in the set changes nothing, so a repeated stop has no
        // effect.
        instance.startedActivities.remove(activity);
    }

    /** Recreates every open activity (on the UI thread), so each applies the current settings. */
    public static void recreateAll() {
        // The copy is made by one locked toArray call on the synchronized set and is then iterated
        // without the lock, so changes to the set while activities are recreated cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(instance.openActivities)) {
            // Activities already finishing are left to finish rather than being recreated.
            if (!activity.isFinishing())
                activity.recreate();
        }
    }
}
