/*
 * Runs in the background for lib3c_profile_service in one of three ways. An alarm intent goes to
 * the service's profileApplier. A forced request with no profile yet loaded only reads the
 * ProfileEntry for CpuTask kind 1. Anything else calls runProfile. onPostExecute then starts
 * CpuTask or reports the applied profile, and apply() executes this task again with profile set.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import lib3c.profiles.lib3c_profile_service;

/**
 * Does, off the UI thread, what a start of lib3c_profile_service asks: apply a profile
 * (Preferences.applyProfile puts its id and the two switches of runProfile in the intent), or run
 * the action a profile alarm (action "lib3c_profile_service") was set for; then lets the wake lock
 * go. A profile the user chose (force) is first made the active one by CpuTask kind 1, which then
 * applies it through apply().
 */
public final class ProfileTask extends BackgroundTask<Intent> {
    public static final String EXTRA_PROFILE_ID = "ccc71.at.profile.id";
    public static final String EXTRA_SCREEN_OFF = "ccc71.at.profile.screen_off";
    public static final String EXTRA_FORCE = "ccc71.at.profile.force";

    public final lib3c_profile_service service;
    /** Held while the profile is applied; null without the WAKE_LOCK permission. */
    public final PowerManager.WakeLock wakeLock;
    /**
     * Stays -1 for alarm intents, and is also -1 when a request lacks the id extra.
     */
    public long profileId = -1;
    /** The name runProfile returned: null when nothing was run, "" for an id with no profile. */
    public String profileName;

    public ProfileTask(lib3c_profile_service service, PowerManager.WakeLock wakeLock) {
        this.service = service;
        this.wakeLock = wakeLock;
    }

    @Override
    public void doInBackground(Intent... intents) {
        Intent intent = intents[0];
        if ("lib3c_profile_service".equals(intent.getAction())) {
            service.profileApplier.delayedAction(service, intent);
        } else {
            profileId = intent.getLongExtra(EXTRA_PROFILE_ID, -1);
            // Once profile is set, as after apply(), a forced request skips activation and goes
            // straight to runProfile with force true.
            activating = profile == null && intent.getBooleanExtra(EXTRA_FORCE, false);
            if (activating) {
                // the user's choice: CpuTask kind 1 makes it the active profile, then calls apply()
                SettingsStore store = new SettingsStore(service, 0);
                profile = store.getEntry(profileId);
                store.close();
                // If no entry matches the id, activation is dropped and the request runs as a
                // plain runProfile call below.
                activating = profile != null;
            }
            if (!activating)
                profileName = lib3c_profile_service.runProfile(service, profileId,
                        intent.getBooleanExtra(EXTRA_SCREEN_OFF, false), intent.getBooleanExtra(EXTRA_FORCE, false));
        }
        // Released inside the background step, so the lock covers the profile work but not the UI
        // callback; a lock no longer held is skipped.
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    public void onPostExecute(Intent unused) {
        // Alarm runs leave profileName null and an unknown id leaves it empty, so neither reaches
        // postProfile.
        if (activating)
            new CpuTask(1, this).execute(new Context[]{service});
        else if (profileName != null && profileName.length() != 0)
            service.profileApplier.postProfile(service, profileId, profileName);
    }

    /** The profile that CpuTask kind 1 makes the active one. */
    public ProfileEntry profile;
    /** True while the run only read the profile chosen, for CpuTask kind 1 to activate. */
    public boolean activating;

    public Context getContext() {
        return service;
    }

    /** Runs this task for profile, the one CpuTask kind 1 made active, as when the user picks it. */
    public void apply() {
        // The intent has no action, so it takes the profile branch, with profile.lastRun as the id
        // and screen-off read as false.
        execute(new Intent().putExtra(EXTRA_PROFILE_ID, profile.lastRun).putExtra(EXTRA_FORCE, true));
    }
}
