/*
 * Keeps an activity, its settings store and a callback that callers set; the config argument is
 * accepted but not stored.
 */
package app.core;

import android.app.Activity;

public final class ActivityHelper2
{
    public HelperCallback callback;

    public final Activity activity;
    public final SettingsStore settings;

    public ActivityHelper2 (final Activity activity, ActivityConfig config, final SettingsStore settings) {
        super();

        this.activity = activity;
        this.settings = settings;
    }
}
