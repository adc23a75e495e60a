package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * What applies a profile's settings to the device, for lib3c_profile_service (the app's is
 * lib3c_app_profiles; DefaultProfileHandler when it can't be made).
 */
public interface ProfileHandler {
    /** Runs the action a profile alarm (action "lib3c_profile_service") was set for. */
    void delayedAction(Context context, Intent intent);

    /** Called once a profile was applied, with its id and name. */
    void postProfile(Context context, long profileId, String profileName);

    /**
     * Writes the settings of profile to the device. presets holds the profile's flags when they
     * are to be obeyed (0 otherwise); isWakeUpProfile is true for screen-on settings.
     */
    void applyProfile(Context context, CpuState profile, long presets, boolean isWakeUpProfile);

    /** Called with a profile's screen-off settings after its screen-on settings were applied. */
    void postApplyProfile(Context context, CpuState profile);

    /** The device's values now of the fields that target sets, to put them back later. */
    CpuState saveLiveProfile(Context context, CpuState target);
}
