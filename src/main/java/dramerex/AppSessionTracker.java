/*
 * Tracks foreground and background transitions by timestamp and clears the recorded session time
 * and activity count when the app returns after a long enough absence. Both callbacks read and
 * update the background flag and lastForegroundMs under stateLock. The reset runs afterwards under
 * sessionLock, so the two locks are never held at the same time. A transition whose timestamp is
 * earlier than the last accepted one is ignored, and both callbacks return Unit.INSTANCE without
 * suspending.
 */
package dramerex;

import app.core.AppLifecycleListener;
import app.core.DebugSettings;
import app.core.SessionHolder;
import app.core.SuspendCallback;
import app.core.TimeSpan;
import app.core.TimeUnitKind;
import app.core.Unit;

import java.util.LinkedHashMap;

public final class AppSessionTracker implements AppLifecycleListener {
    public Long lastSessionTimeMs;
    public int eventCount;
    public boolean inBackground;
    public final SessionHolder settingsKeys;
    public final CsrbConfig settingsStore;
    public final Object sessionLock = new Object();
    /**
     * -1 is also the value activityCount is set back to when a session is reset.
     */
    public int sessionCount = -1;
    public int activityCount = -1;
    public final LinkedHashMap sessionMap = new LinkedHashMap();
    public final Object activityLock = new Object();
    public final LinkedHashMap activityMap = new LinkedHashMap();
    public final LinkedHashMap counterMap = new LinkedHashMap();
    public final Object stateLock = new Object();
    /**
     * Set on every accepted transition in either direction, so when a foreground event arrives it
     * holds the time the app went to the background.
     */
    public long lastForegroundMs = 0L;

    public AppSessionTracker(CsrbConfig settingsStore, SessionHolder settingsKeys) {
        // Each getClass() call throws NullPointerException for a null argument.
        settingsKeys.getClass();
        settingsStore.getClass();
        this.settingsKeys = settingsKeys;
        this.settingsStore = settingsStore;
        int zeroDuration = TimeSpan.ZERO;
    }

    @Override
    public final Object onAppForeground(long timestamp, SuspendCallback continuation) {
        Unit unit;
        boolean shouldResetSession = false;
        synchronized (this.stateLock) {
            // Only a background-to-foreground change is handled; a repeated foreground event
            // changes nothing.
            if (!this.inBackground) {
                return Unit.INSTANCE;
            }
            // An event stamped earlier than the last accepted transition arrived out of order and
            // is dropped.
            if (TimeSpan.compare(timestamp, this.lastForegroundMs) < 0) {
                return Unit.INSTANCE;
            }

            this.inBackground = false;
            SettingsLookup settingsMgr = this.settingsStore;
            settingsMgr.getClass();
            // The idle check runs only while this flag is on, and it counts as on when the setting
            // is absent.
            if ((Boolean) settingsMgr.lookup("gads:reset_session_counters_on_app_foreground:enabled", Boolean.TRUE, FlagParsers.BOOLEAN)) {
                long elapsed = TimeSpan.minus(timestamp, this.lastForegroundMs);
                SettingsLookup timeoutSettings = this.settingsStore;
                timeoutSettings.getClass();
                long defaultTimeout = DebugSettings.toDuration(5, TimeUnitKind.MINUTES);
                TimeSpan timeout = (TimeSpan) timeoutSettings.lookup("gads:app_activity_tracker:app_session_timeout_ms", new TimeSpan(defaultTimeout), FlagParsers.DURATION);
                // The elapsed time must be strictly greater than the timeout: with the default of
                // 5 minutes, 6 minutes in the background resets the session, but exactly 5 minutes
                // does not.
                if (TimeSpan.compare(elapsed, timeout.value) > 0) {
                    shouldResetSession = true;
                }
            }

            this.lastForegroundMs = timestamp;
            unit = Unit.INSTANCE;
        }

        // The reset happens after stateLock is released, under sessionLock, which keeps the two
        // locks from nesting.
        if (shouldResetSession) {
            synchronized (this.sessionLock) {
                this.lastSessionTimeMs = null;
                this.activityCount = -1;
            }
            return unit;
        }
        return unit;
    }

    @Override
    public final Object onAppBackground(long timestamp, SuspendCallback continuation) {
        Unit unit;
        synchronized (this.stateLock) {
            // Entering the background is recorded only from the foreground state and only for a
            // timestamp not older than the last transition; a second background event is ignored.
            if (!this.inBackground) {
                if (TimeSpan.compare(timestamp, this.lastForegroundMs) < 0) {
                    return Unit.INSTANCE;
                }
                this.inBackground = true;
                this.lastForegroundMs = timestamp;
                return Unit.INSTANCE;
            }
            unit = Unit.INSTANCE;
        }
        return unit;
    }

}
