/*
 * Implements ProfileHandler with empty bodies, so applying a profile, its delayed action and
 * follow-up steps have no effect.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * The profile handler used when the app's own (lib3c_app_profiles) can't be made: it changes
 * nothing on the device, and has no live values to keep.
 */
public final class DefaultProfileHandler implements ProfileHandler {
    @Override
    public void delayedAction(Context context, Intent intent) {
    }

    @Override
    public void postProfile(Context context, long profileId, String profileName) {
    }

    @Override
    public void applyProfile(Context context, CpuState profile, long presets, boolean isWakeUpProfile) {
    }

    @Override
    public void postApplyProfile(Context context, CpuState profile) {
    }

    @Override
    public CpuState saveLiveProfile(Context context, CpuState target) {
        // Ignores target and returns a new CpuState rather than null, so callers always get an
        // object; the String cast picks the constructor taking a String.
        return new CpuState((String) null);
    }
}
